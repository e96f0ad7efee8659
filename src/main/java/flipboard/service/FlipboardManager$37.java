/*
 * Builds and sends an app "enter" usage event with the given target id. Unless the bundled home
 * feed onboarding test is active, it adds the advertising id and limit-ad-tracking flag from
 * Google Play services. It then attaches the manager's pending nav_from value and clears it.
 */
package flipboard.service;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import flipboard.abtest.testcase.BundledHomeFeedOnboarding;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;

import java.io.IOException;

class FlipboardManager$37 implements Runnable {
    final String targetId;
    final FlipboardManager manager;

    FlipboardManager$37(FlipboardManager manager, String targetId) {
        this.manager = manager;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        UsageEvent event = new UsageEvent(UsageEvent$EventAction.enter, UsageEvent$EventCategory.app);
        event.setEventData(UsageEvent$CommonEventData.target_id, this.targetId);
        if (!BundledHomeFeedOnboarding.isActive()) {
            try {
                // getAdvertisingIdInfo blocks and throws if called on the main thread, so this
                // runnable has to run on a background thread.
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.manager.appContext);
                event.setProperty("ads_tracking_id", adInfo.getId());
                event.setProperty("limit_ads_tracking", adInfo.isLimitAdTrackingEnabled());
            } catch (IOException e) {
                // On an I/O error the trace is printed and the event is still sent, without the ad
                // properties; when Play services is missing or repairable the manager is notified
                // instead.
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                this.manager.onAdvertisingIdUnavailable();
            }
        }
        if (this.manager.navFrom != null) {
            event.setEventData(UsageEvent$CommonEventData.nav_from, this.manager.navFrom);
            // Clearing it keeps a later enter event from repeating the same nav_from.
            this.manager.clearNavFrom();
        }
        event.send();
    }
}
