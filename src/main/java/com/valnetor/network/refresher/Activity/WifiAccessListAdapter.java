/*
 * Binds a list of Wi-Fi scan results to rows showing the SSID, BSSID, frequency, level in dBm, a
 * signal icon and a strength bar. Every bind also sends a Volley JSON request for the BSSID's
 * vendor through the queue held by FireBaseInitializeApp. The reply is written into the row only
 * if that row's TextView is still tagged with the same request URL. Row taps go to the abstract
 * onFavouriteAdapterClickItem, so a subclass must supply the click handling.
 */
package com.valnetor.network.refresher.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonArrayRequest;
import com.network.analyzer.networkinfo.simdetails.classes.WifiAccessModel;
import com.valnetor.network.refresher.FireBaseInitializeApp;
import com.valnetor.network.refresher.R;

import java.util.List;

import org.json.JSONException;

/**
 * Abstract only so that callers provide the row-click handler; binding and the vendor lookup are
 * done here.
 */
public abstract class WifiAccessListAdapter extends RecyclerView.Adapter<WifiAccessListAdapter.ViewHolder> {
    public List<ScanResult> scanResults;
    public List<WifiAccessModel> wifiBeanList;
    public Context context;
    View view;
    private final String PREF_NAME = "network";
    SharedPreferences sharedPreferences;
    /**
     * Keeps the given list references, so changes to scanResults show up in getItemCount once the
     * adapter is notified.
     */
    public WifiAccessListAdapter(Context context, List<ScanResult> scanResults, List<WifiAccessModel> wifiblist) {
        this.context = context;
        this.scanResults = scanResults;
        this.wifiBeanList = wifiblist;
    }

    /**
     * Looks up the vendor for a BSSID and writes "company\ncountry" into the given TextView. Only
     * the first array element is read. A null response, a JSON error, a request error or an answer
     * for a row that has since been bound to another BSSID leaves the text as it was. The timeout
     * is 5000 ms, with Volley's default retry count and backoff.
     */
    private void makeJsonArrayRequest(String url, final TextView RouterBrand) {
        // The tag is the full request URL. A recycled row rebound to another BSSID gets a
        // different URL, so a late reply for the old BSSID fails the equals check in the callback.
        RouterBrand.setTag(url);
        JsonArrayRequest req = new JsonArrayRequest(url,
                response -> {
                    if (response == null || !url.equals(RouterBrand.getTag()))
                        return;

                    try {
                        // An empty array or a missing "company" or "country" key throws
                        // JSONException, which is caught, so the text stays empty.
                        RouterBrand.setText(response.getJSONObject(0).getString("company") + "\n" + response.getJSONObject(0).getString("country"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
        });
        req.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        FireBaseInitializeApp.getInstance().addToRequestQueue(req);

    }

    /**
     * Caches the row's child views once per inflated row so that binds do not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ssid, strength, router, mac_address, channel;
        public ImageView product_thumb;
        public LinearLayout top_view;
        public ProgressBar progressBar;

        public ViewHolder(WifiAccessListAdapter adapter, View view) {
            super(view);
            ssid = view.findViewById(R.id.txt_ssid);

            mac_address = view.findViewById(R.id.txt_mac_address);
            channel = view.findViewById(R.id.txt_channel);
            router = view.findViewById(R.id.txt_router);

            strength = view.findViewById(R.id.txt_strength);
            top_view = view.findViewById(R.id.top_view);
            product_thumb = view.findViewById(R.id.product_thumb);
            progressBar = view.findViewById(R.id.pro_dbm_strength);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows scanResults alone.
        return scanResults.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            holder.ssid.setText(scanResults.get(position).SSID);
            holder.mac_address.setText(scanResults.get(position).BSSID);
            // The frequency is shown as a raw number with the unit appended, e.g. 2437 becomes
            // "2437MHz".
            holder.channel.setText(scanResults.get(position).frequency + "MHz");
            holder.router.setSelected(true);
            // A lookup is sent on every bind, including rebinds of the same position. Until it
            // answers, a reused row shows no vendor.
            holder.router.setText("");
            makeJsonArrayRequest("https://www.macvendorlookup.com/api/v2/" + scanResults.get(position).BSSID, holder.router);
            holder.strength.setText(scanResults.get(position).level + "dBm");

            // With five levels, calculateSignalLevel returns a bucket from 0 to 4, which picks the
            // icon branch below.
            int id = WifiManager.calculateSignalLevel(scanResults.get(position).level, 5);
            final String capablities = scanResults.get(position).capabilities;

            // The lambda captures the position at bind time, so a tap reports that index even if
            // the list has changed without a rebind.
            holder.top_view.setOnClickListener(view -> onFavouriteAdapterClickItem(position, view));

            // Only capabilities without "WEP" set an icon. In each branch the second call
            // overrides the nested one, so levels 4 and 0 show ic_wifi_on and levels 1–3 show
            // ic_wifi_off. A WEP network shows none, also on a reused row.
            holder.product_thumb.setBackgroundResource(0);
            if (id >= 4) {
                if (!capablities.toUpperCase().contains("WEP")) {
                    if (!capablities.toUpperCase().contains("WPA") && !capablities.toUpperCase().contains("WPA2")) {
                        holder.product_thumb.setBackgroundResource(R.drawable.ic_wifi_on);
                    }
                    holder.product_thumb.setBackgroundResource(R.drawable.ic_wifi_on);
                }
            } else if (id == 3) {
                if (!capablities.toUpperCase().contains("WEP")) {
                    if (!capablities.toUpperCase().contains("WPA") && !capablities.toUpperCase().contains("WPA2")) {
                        holder.product_thumb.setBackgroundResource(R.drawable.ic_wifi_on);
                    }
                    holder.product_thumb.setBackgroundResource(R.drawable.ic_wifi_off);
                }
            } else if (id == 2) {
                if (!capablities.toUpperCase().contains("WEP")) {
                    if (!capablities.toUpperCase().contains("WPA") && !capablities.toUpperCase().contains("WPA2")) {
                        holder.product_thumb.setBackgroundResource(R.drawable.ic_wifi_on);
                    }
                    holder.product_thumb.setBackgroundResource(R.drawable.ic_wifi_off);
                }
            } else if (id == 1) {
                if (!capablities.toUpperCase().contains("WEP")) {
                    if (!capablities.toUpperCase().contains("WPA") && !capablities.toUpperCase().contains("WPA2")) {
                        holder.product_thumb.setBackgroundResource(R.drawable.ic_wifi_on);
                    }
                    holder.product_thumb.setBackgroundResource(R.drawable.ic_wifi_off);
                }
            } else if (id == 0) {
                if (!capablities.toUpperCase().contains("WEP")) {
                    if (!capablities.toUpperCase().contains("WPA") && !capablities.toUpperCase().contains("WPA2")) {
                        holder.product_thumb.setBackgroundResource(R.drawable.ic_wifi_on);
                    }
                    holder.product_thumb.setBackgroundResource(R.drawable.ic_wifi_on);
                }
            }

            // Every branch below applies the same white filter, and only levels in (-100, -40] get
            // it. A row outside that range keeps whatever filter its drawable already had.
            int color = Color.parseColor("#FFFFFF");

            int level = scanResults.get(position).level;
            if (level > -100 && level <= -85) {
                holder.progressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else if (level > -85 && level <= -60) {
                holder.progressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else if (level > -60 && level <= -40) {
                holder.progressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }

            // Maps the dBm value to progress by distance from -40 with integer division: -40 gives
            // 0, -70 gives |-30*100/60| = 50, -100 gives 100 and -20 gives |20*100/60| = 33.
            holder.progressBar.setProgress(Math.abs((level + 40) * 100 / 60));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Opens the "network" preferences each time a row is created; the theme read returns a
        // value that is not kept.
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sharedPreferences.getString("theme","DarkMode");

        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the view itself. The field keeps only the most recently inflated row.
        view = LayoutInflater.from(context).inflate(R.layout.wifi_list_item, parent, false);
        return new ViewHolder(this, view);
    }

    /**
     * Checks only the night bits of uiMode: UI_MODE_NIGHT_YES gives true, and both NIGHT_NO and
     * undefined give false.
     */
    public boolean isNightMode() {
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            default:
                return false;
        }
    }
    /**
     * Receives the bind-time position and the tapped top_view of the row.
     */
    public abstract void onFavouriteAdapterClickItem(int index, View view);
}
