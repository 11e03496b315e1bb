/*
 * Shows the host ShowChannel's current channel: its name, country name, logo, a favourite toggle,
 * a country badge, and an online count that a timer refreshes. onCreateView binds the views, adds
 * an ad banner when the pro level is 0, then calls refreshChannelInfo, which needs those views
 * bound. onResume starts the ElapsedTimeTicker loop on the shared handler, and onPause removes it.
 */
package com.tv.watchat;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import catalog.CategoryGroup;

public class ChannelInfoFragment extends androidx.fragment.app.Fragment {

    public TextView channelNameView;
    public TextView programTitleView;
    public ImageView channelLogoView;
    public ImageView favoriteButton;
    public ImageView badgeView;

    public TextView elapsedView;

    /**
     * ElapsedTimeTicker reposts tickRunnable on this handler, and onPause removes callbacks from
     * it, so both must use this one instance.
     */
    public final Handler handler = new Handler();

    public final ElapsedTimeTicker tickRunnable = new ElapsedTimeTicker(this, 0);

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, android.os.Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.video_info_holo, container, false);

        elapsedView = view.findViewById(R.id.epg_duration);

        channelNameView = view.findViewById(R.id.channel_name);

        programTitleView = view.findViewById(R.id.program_title);

        channelLogoView = view.findViewById(R.id.channel_logo);

        favoriteButton = view.findViewById(R.id.btn_favorite);

        badgeView = view.findViewById(R.id.country_badge);

        // The banner also needs a non-empty privacyUrl, and the host activity must implement
        // CompletionListener or the cast throws ClassCastException.
        if(ChannelUtils.settings.getProLevel() == 0 && !AppConfig.privacyUrl.equals(""))
        {
            LinearLayout adWrapper = view.findViewById(R.id.ad_banner_container);

            AdBannerView bannerWebView = new AdBannerView((CompletionListener)this.getActivity());

            adWrapper.addView(bannerWebView);

            bannerWebView.setAdSize(2);

            bannerWebView.loadUrl(AppConfig.privacyUrl);
        }

        // Any exception from the refresh is swallowed so the inflated view is still returned. A
        // host that is not a ShowChannel is one such case.
        try
        {
            this.refreshChannelInfo();
        }
        catch(Exception ex)
        {
        }

        return view;
    }

    public final void refreshChannelInfo()
    {
        // Requires the host to be a ShowChannel with currentChannel set.
        ChannelItem channel = ((ShowChannel)this.getActivity()).currentChannel;

        channelNameView.setText(channel.getName());

        CountryItem country = ChannelUtils.listCategories.findCountry(channel.getCountryCode());

        // programTitleView holds the country's name. It is cleared when listCategories has no
        // entry for the channel's code.
        if(country != null){ programTitleView.setText(country.countryName); } else { programTitleView.setText(""); }

        ChannelUtils.loadImage(channel.getLogo(), channelLogoView);

        favoriteButton.setVisibility(View.VISIBLE);

        boolean isFav = ChannelUtils.favorites.isFavorite(channel);

        if(isFav)
        {
            favoriteButton.setImageDrawable(this.getActivity().getDrawable(R.drawable.heart));
        }
        else
        {
            favoriteButton.setImageDrawable(this.getActivity().getDrawable(R.drawable.heart_o));
        }

        // The listener is bound to the channel read above, so each refresh rebinds it to the
        // current channel.
        favoriteButton.setOnClickListener(new ActionClickListener(4, this, channel));

        CategoryGroup countries = ChannelUtils.tabCategories;

        // The badge shows only when tabCategories is set and holds the channel's country; both
        // other cases hide it with GONE.
        if(!countries.isUnset())
        {
            CountryItem flagCountry = countries.findCountry(channel.getCountryCode());

            if(flagCountry != null)
            {
                badgeView.setVisibility(View.VISIBLE);

                badgeView.setImageDrawable(flagCountry.loadFlag(this.getActivity()));
            }
            else
            {
                badgeView.setVisibility(View.GONE);
            }
        }
        else
        {
            badgeView.setVisibility(View.GONE);
        }
    }

    // Starts the online count ticker.
    @Override
    public final void onResume()
    {
        this.tickRunnable.run();

        super.onResume();
    }

    // Stops the online count ticker.
    @Override
    public final void onPause()
    {
        this.handler.removeCallbacks(this.tickRunnable);

        super.onPause();
    }
}
