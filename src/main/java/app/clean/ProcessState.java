/*
 * Empty state object handed to every matcher; its reset does nothing.
 */
package app.clean;

public class ProcessState {
    public ProcessState()
    {
    }
    public void reset(){
    }
}
