/*
 * Opens the URL given at construction in whatever app handles a view intent for it.
 */
package flipboard.gui.section.cover;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A tap on the info text opens its URL.
 */
class SectionCover$7 implements View.OnClickListener {
   final SectionCover cover;
   final String url;

   SectionCover$7(SectionCover cover, String url) {
      this.cover = cover;
      this.url = url;
   }

   @Override
   public void onClick(View view) {
      // If no app can view the URL, startActivity throws ActivityNotFoundException.
      this.cover.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));
   }
}
