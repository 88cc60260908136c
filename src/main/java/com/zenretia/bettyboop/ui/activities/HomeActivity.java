/*
 * Home screen with four buttons, each leading to another part of the app. After the layout is
 * inflated, ButterKnife fills the view fields, and this activity becomes the click listener for
 * four of them. onClick matches the clicked view against those fields: three buttons go through
 * Navigator helpers, and the about button hands a web address to any installed viewer.
 */
package com.zenretia.bettyboop.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenretia.bettyboop.R;
import com.zenretia.bettyboop.utils.Navigator;
import com.zenretia.bettyboop.ui.activities.abs.BaseActivity;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.buttons_layout)
    View buttonsLayout;

    @BindView(R.id.btn_stickers)
    View buttonStickers;

    @BindView(R.id.btn_photobomb)
    View buttonPhotobomb;

    @BindView(R.id.btn_about)
    View buttonAbout;

    @BindView(R.id.btn_more)
    View buttonMore;

    @Override
    public void onClick(View view) {
        // Views are compared by reference against the bound fields. A click from any other view
        // matches no branch and does nothing.
        if(view == buttonStickers) {
            Navigator.openStickers(this);
        } else if(view == buttonPhotobomb) {
            Navigator.openPhotobomb(this);
        } else if(view == buttonAbout) {
            // ACTION_VIEW with a parsed URI lets the system choose which installed app handles the
            // address.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://cartoon-site.example/")));
        } else if(view == buttonMore) {
            Navigator.openMore(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must come after setContentView so the views can be found. Without it the fields
        // stay null, and the listener calls below would throw.
        ButterKnife.bind(this);

        buttonStickers.setOnClickListener(this);
        buttonPhotobomb.setOnClickListener(this);
        buttonAbout.setOnClickListener(this);
        buttonMore.setOnClickListener(this);
    }
}
