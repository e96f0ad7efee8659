/*
 * Writes one localized strings object to a file as JSON on its own thread, so the caller does not
 * wait for disk I/O. Write errors are logged, not thrown, and the stream is passed to closeQuietly
 * whether or not writing succeeded.
 */
package flipboard.service;

import flipboard.json.JsonSerializationWrapper;
import flipboard.model.FLObject;
import flipboard.toolbox.JavaUtil;
import flipboard.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class FlipboardManager$31$1 extends Thread {
    final File file;
    final FLObject strings;
    final FlipboardManager$31 observer;

    FlipboardManager$31$1(FlipboardManager$31 observer, String name, File file, FLObject strings) {
        super(name);
        this.observer = observer;
        this.file = file;
        this.strings = strings;
    }

    @Override
    public void run() {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(this.file);
            JsonSerializationWrapper.writeJson(this.strings, out);
        } catch (IOException e) {
            Log.main.logException(e);
        } finally {
            JavaUtil.closeQuietly(out);
        }
    }
}
