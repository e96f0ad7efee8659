/*
 * A RecyclerView adapter that shows each entry of the public messages list as one plain text row
 * reading "author name: text". Callers fill messages directly, so they must notify the adapter
 * themselves when it changes.
 */
package flipboard.gui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import flipboard.model.FLConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a conversation, one row each: the author's name and the text.
 */
public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    public final List<FLConversation.FLMessage> messages = new ArrayList<>();

    public MessagesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // The padding is in raw pixels.
        row.setPadding(16, 8, 16, 8);
        // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract; the row
        // itself is its itemView.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes messages directly; getItemCount keeps it in range.
        FLConversation.FLMessage message = messages.get(position);
        ((TextView) holder.itemView).setText(message.author.name + ": " + message.message);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
