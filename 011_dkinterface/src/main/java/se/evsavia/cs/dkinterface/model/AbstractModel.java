/*
 * Base for models with a name and a list of ModelListeners; fireModelChanged calls each listener
 * in order of registration, on the caller's thread, passing this model.
 */
package se.evsavia.cs.dkinterface.model;

import java.util.Vector;

public class AbstractModel {
  private String modelName;

  private Vector<ModelListener> listeners = new Vector<ModelListener>();
  
  protected void setModelName(String newName) {
    modelName = newName;
  }
  
  public String getModelName() {
    return modelName;
  }
  
  public void addModelListener(ModelListener ml) {
    listeners.add(ml);
  }
  
  protected void fireModelChanged() {
    for(ModelListener ml : listeners) {
      ml.modelChanged(this);
    }
  }

}
