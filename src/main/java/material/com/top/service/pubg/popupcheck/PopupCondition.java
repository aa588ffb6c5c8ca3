/*
 * Single-method contract implemented by each shown popup check and by CheckChain.
 */
package material.com.top.service.pubg.popupcheck;

public interface PopupCondition {
    CheckResult check();
}
