/*
 * Opens EditClubActivity for the club bound to this listener, passing the bean as the "myclubbean"
 * extra. putExtra accepts the bean only if it is Serializable or Parcelable.
 */
package com.soltebex.xiawan.activity;

import android.content.Intent;
import android.view.View;

import com.soltebex.xiawan.beans.MyClubBean;

final class EditClubClickListener implements View.OnClickListener {
    final MyClubBean club;
    final MyClubActivity.MyClubAdapter adapter;

    EditClubClickListener(MyClubActivity.MyClubAdapter adapter, MyClubBean club) {
        this.adapter = adapter;
        this.club = club;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.activity,
                EditClubActivity.class);
        intent.putExtra("myclubbean", club);
        adapter.activity.startActivity(intent);
    }

}
