/*
 * Binds a list of cities to rows from layout_item_city. setItems swaps the whole list and redraws
 * it. Each click reads the listener field when it fires, so the listener may be set before or
 * after binding.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralretra.weatherlive.R;
import com.ralretra.weatherlive.model.ItemCity;

import java.util.List;

/**
 * One row per city, "name, country"; a tap reports the city and its position.
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.ViewHolder> {
    private Context context;
    private List<ItemCity> items;
    private OnCityItemListener listener;

    public CityListAdapter(Context context, List<ItemCity> items) {
        this.context = context;
        // The list is kept by reference; changing it elsewhere without setItems leaves the rows
        // out of date until the adapter is notified.
        this.items = items;
    }

    public void setItems(List<ItemCity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnCityItemListener(OnCityItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ItemCity city = items.get(position);
        holder.tvCity.setText(city.getCityName() + ", " + city.getCountry());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (listener != null) {
                    // The position is read at tap time rather than taken from binding, so it
                    // reflects moves since then. It can be RecyclerView.NO_POSITION (-1) while the
                    // row is being removed.
                    listener.onCityItemClick(city, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list passed in must not be null, because its size is read here on every layout.
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCity;

        ViewHolder(View itemView) {
            super(itemView);
            tvCity = itemView.findViewById(R.id.tv_city_item);
        }
    }
}
