/*
 * Single operation a flow step performs when it runs, such as starting a screen.
 */
package com.dornezo.permission.flow;

public interface ActionRunner {
  void run();
}
