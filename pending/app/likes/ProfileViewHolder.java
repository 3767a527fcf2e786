package app.likes;

import android.widget.ImageView;
import android.widget.TextView;

import com.talvomex.utils.LocalPreferredDraweeView;

/**
 * Holds the views of one profile row so they are looked up once and reused.
 */
public final class ProfileViewHolder {
    public LocalPreferredDraweeView image;
    public TextView welcomeText;
    public TextView timeText;
    public ImageView waveButton;
    public ImageView extraIcon;
    public ImageView statusIcon;
    public TextView subtitleText;
}
