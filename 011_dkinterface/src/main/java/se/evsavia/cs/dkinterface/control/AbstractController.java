/*
 * Base for controllers that keeps the views by name and adds each one to a shared Screen, so
 * setScreen must run before addView.
 */
package se.evsavia.cs.dkinterface.control;

import java.util.Hashtable;

import se.evsavia.cs.dkinterface.view.base.AbstractView;
import se.evsavia.cs.dkinterface.view.base.Screen;

public abstract class AbstractController {
    private Screen          screen;
    
    protected Hashtable<String, AbstractView>   views = new Hashtable<String, AbstractView>();
    
    public void addView(AbstractView view) {
        // A view with a repeated name replaces the earlier map entry, and a null name makes
        // Hashtable throw.
        views.put(view.getViewName(), view);
        screen.addView(view);
    }
    
    protected void setScreen(Screen newScreen) {
        screen = newScreen;
    }
    
    protected Screen getScreen() {
        return screen;
    }

    protected AbstractView getView(String name) {
        return views.get(name);
    }
}
