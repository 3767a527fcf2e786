package app.chataction;

import org.json.JSONObject;

import app.likes.VisitorsAdapter;

/**
 * Shows on a visitors row what was done to that user on the profile screen (kind 3, the amplifier
 * visitors list): "like" marks the row liked (button_status 3), "dislike" marks it skipped
 * (button_status 1), as the adapter's own like and skip do.
 */
public final class AdapterUpdateRunnable implements Runnable {
    public final VisitorsAdapter adapter;
    public final String type;
    public final int position;
    public final int kind;

    public AdapterUpdateRunnable(VisitorsAdapter adapter, String type, int position, int kind) {
        this.adapter = adapter;
        this.type = type;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                try {
                    JSONObject item = (JSONObject) adapter.items.get(position);
                    if ("like".equals(type)) {
                        item.put("button_status", 3);
                    } else if ("dislike".equals(type)) {
                        adapter.skippedPositions.add(position);
                        item.put("button_status", 1);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception ignored) {
                }
                return;
        }
    }
}
