/*
 * Callback through which a model passes itself after a change.
 */
package se.evsavia.cs.dkinterface.model;

public interface ModelListener {
  
  public void modelChanged(AbstractModel model);
  
}
