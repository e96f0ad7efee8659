package flipboard.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.FLDialogAdapter;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;

/**
 * Listens to the rate-the-app dialog. Each button stores the answer in the "rate_state" pref as
 * "yes", "later" or "no" and sets the usage event's target id. The positive button also opens the
 * configured app download URL. The event is sent from onDismiss, so the target id recorded by the
 * earlier click goes with it.
 */
class FlipboardManager$39 extends FLDialogAdapter {
    final Activity activity;
    final UsageEvent usageEvent;
    final FlipboardManager manager;

    FlipboardManager$39(FlipboardManager manager, Activity activity, UsageEvent usageEvent) {
        this.manager = manager;
        this.activity = activity;
        this.usageEvent = usageEvent;
    }

    @Override
    public final void onPositiveClicked(DialogFragment dialog) {
        super.onPositiveClicked(dialog);
        this.manager.prefs.edit().putString("rate_state", "yes").apply();
        this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.manager.configSetting.AppDownloadURL)));
        this.usageEvent.setEventData(UsageEvent$CommonEventData.target_id, "rate clicked");
    }

    @Override
    public final void onNeutralClick(DialogFragment dialog) {
        super.onNeutralClick(dialog);
        this.manager.prefs.edit().putString("rate_state", "later").apply();
        this.usageEvent.setEventData(UsageEvent$CommonEventData.target_id, "rate later");
    }

    @Override
    public final void onNegativeClicked(DialogFragment dialog) {
        super.onNegativeClicked(dialog);
        this.manager.prefs.edit().putString("rate_state", "no").apply();
        this.usageEvent.setEventData(UsageEvent$CommonEventData.target_id, "rate denied");
    }

    @Override
    public final void onCanceled(DialogFragment dialog) {
        super.onCanceled(dialog);
        // Cancelling sets the target id but leaves rate_state unchanged.
        this.usageEvent.setEventData(UsageEvent$CommonEventData.target_id, "rate cancelled");
    }

    @Override
    public final void onDismiss(DialogFragment dialog) {
        super.onDismiss(dialog);
        // Sending here reports whichever outcome a click or cancel callback recorded; if none ran,
        // the event goes without a target id.
        this.usageEvent.send();
    }
}
