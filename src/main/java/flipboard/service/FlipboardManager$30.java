/*
 * Loads the services config and filters its services. It builds an id-keyed map of regular and
 * read-later services, which replaces the manager's service map, read-later list and guide
 * service. When parsing yields null, only configServices changes, to null. Failure and maintenance
 * only log.
 */
package flipboard.service;

import flipboard.json.JsonSerializationWrapper;
import flipboard.model.ConfigService;
import flipboard.model.ConfigServices;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class FlipboardManager$30 implements RemoteWatchedFile$Observer {
    final FlipboardManager manager;

    FlipboardManager$30(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFileLoaded(String url, byte[] data, boolean fromLocalCache) {
        // The map is filled completely before it is assigned to serviceMap, so the field is
        // swapped in one step rather than edited in place.
        Map<String, ConfigService> map = new ConcurrentHashMap<>();
        this.manager.configServices = JsonSerializationWrapper.fromJson(data, ConfigServices.class);
        if (this.manager.configServices != null) {
            this.manager.configServices.services = FlipboardManager.filterServices(this.manager.configServices.services);
            for (ConfigService cs : this.manager.configServices.services) {
                // Only regular services are marked fromServer; read-later services are added below
                // without it.
                cs.fromServer = true;
                map.put(cs.id, cs);
            }
            if (this.manager.configServices.readLaterServices != null) {
                for (ConfigService cs : this.manager.configServices.readLaterServices) {
                    // A read-later service with the same id as a regular one replaces it in the
                    // map.
                    map.put(cs.id, cs);
                }
                this.manager.readLaterServices = this.manager.configServices.readLaterServices;
            } else {
                // After a successful parse readLaterServices is never left null; it is an empty
                // list when the file has none.
                this.manager.readLaterServices = new ArrayList();
            }
            this.manager.serviceMap = map;
            // guideService becomes null when no service has the id "guide".
            this.manager.guideService = map.get("guide");
        }
    }

    @Override
    public final void onFailure(String url) {
        FlipboardManager.log.warning("fail loading services: %s", url);
    }

    @Override
    public final void onMaintenance(String url) {
        FlipboardManager.log.warning("fail loading services, maintenance: %s", url);
    }
}
