/*
 * Shows a list of WifiNetwork items in a RecyclerView and reports taps on them. The caller fills
 * networks and sets listener, and the adapter only reads them. Both getItemCount and
 * onBindViewHolder go to the list, so after changing it the caller must notify the adapter. Each
 * holder inflates its row once and is rebound as the list scrolls.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valnetor.network.refresher.R;

import java.util.ArrayList;
import java.util.List;

import models.WifiNetwork;

/**
 * Rows of the Wi-Fi list dialog: name and signal text of each network. A tapped row hands its
 * network to the listener.
 */
public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.ViewHolder> {

    public interface OnNetworkClickListener {
        void onNetworkClick(WifiNetwork network);
    }

    /**
     * Read at every bind and count, so a change shows only after the adapter is notified.
     */
    public List<WifiNetwork> networks = new ArrayList<>();
    public OnNetworkClickListener listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_network, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WifiNetwork network = networks.get(position);
        holder.ssidText.setText(network.ssid);
        holder.signalText.setText(network.signalStrength);
        // The click listener is set on every bind because holders are recycled. The lambda
        // captures this position's network, so a reused row never reports the one it showed
        // before. listener must be set before a row can be tapped.
        holder.itemView.setOnClickListener(v -> listener.onNetworkClick(network));
    }

    @Override
    public int getItemCount() {
        return networks.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView ssidText;
        public final TextView signalText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ssidText = itemView.findViewById(R.id.tv_ssid);
            signalText = itemView.findViewById(R.id.tv_signal);
        }
    }
}
