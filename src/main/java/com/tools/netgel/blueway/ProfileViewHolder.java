/*
 * Caches the views of one profile row, including the checkbox that ProfileToggleListener reads and
 * may revert.
 */
package com.tools.netgel.blueway;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ProfileViewHolder {
    ImageView imageView;
    TextView nameView;
    TextView statusView;
    CheckBox checkBox;
    final ProfileAdapter adapter;

    ProfileViewHolder(ProfileAdapter adapter) {
        this.adapter = adapter;
    }
}
