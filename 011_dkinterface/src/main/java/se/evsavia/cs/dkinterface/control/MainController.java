/*
 * On start, activates the view named "Status overview" and then makes the screen visible, so that
 * view must already be added.
 */
package se.evsavia.cs.dkinterface.control;

import se.evsavia.cs.dkinterface.view.base.Screen;

public class MainController extends AbstractController {


    public MainController(Screen screen) {
        setScreen(screen);
    }

    public void start() {
        initializeViews();
        getScreen().setVisible(true);
    }


    private void initializeViews() {
        getView("Status overview").setActivated(true);
    }
}
