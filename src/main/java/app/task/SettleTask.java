package app.task;

import app.api.RemoteAction;
import app.common.ApiFeature;
import app.runner.ActionRunner;
import app.views.ViewSupport;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.WeakHashMap;

/**
 * Holds the settling state of a bottom or side sheet (kinds 0 and 1), or the
 * parameters of an API call being built (kinds 2 and 3).
 */
public final class SettleTask {
  public final int kind;
  public int targetState;
  public Object behavior;
  /**
   * This flag stops a second step from being posted for the same view.
   */
  public boolean posted;
  public Object callback;

  public SettleTask(SideSheetBehavior newBehavior) {
    this.kind=1;
    this.behavior = newBehavior;
    this.callback = new ActionRunner(this, 5);
  }

  public SettleTask(BottomSheetBehavior newBehavior) {
    this.kind=0;
    this.behavior = newBehavior;
    this.callback = new DispatchTask(this, 0);
  }

  public SettleTask() {
    this.kind=2;
  }

  public SettleTask build() {
    // callback must be set. A callback of any other type fails the cast with ClassCastException.
    boolean executeParamExists = (RemoteAction) this.callback != null;
    if (!executeParamExists) {
      throw new IllegalArgumentException(
          "execute parameter required");
    }
    return new SettleTask(this, (ApiFeature[]) this.behavior, this.posted, this.targetState);
  }

  public SettleTask(SettleTask newBehavior, ApiFeature[] callback, boolean posted, int targetState) {
    this.kind=3;
    this.behavior = newBehavior;
    this.callback = callback;
    // posted is kept only when a feature array is given. With a null array it is always false.
    this.posted = callback != null && posted;
    this.targetState=targetState;
  }
}
