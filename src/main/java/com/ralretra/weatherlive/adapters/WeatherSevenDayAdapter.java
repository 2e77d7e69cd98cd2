/*
 * Feeds a RecyclerView with seven-day forecast rows. Each row shows the day, a humidity
 * percentage, a weather text, a min–max temperature range and a small icon loaded from assets. The
 * temperature unit is read from Hawk on every bind, so a unit change shows after setItems or any
 * other rebind. The framework callbacks forward to the public inflateViewHolder and
 * bindViewHolder.
 */
package com.ralretra.weatherlive.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.ralretra.weatherlive.R;
import com.ralretra.weatherlive.model.ItemWeatherSevenDay;

import java.util.ArrayList;

import unnamed.TemperatureConverter;
import unnamed.AssetImageLoader;

/**
 * The raw adapter type means onBindViewHolder receives the base ViewHolder and has to cast it.
 */
public class WeatherSevenDayAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this empty list with the caller's list, and the adapter keeps that
     * same instance.
     */
    private ArrayList<ItemWeatherSevenDay> items = new ArrayList<>();
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_day_of_week)
        TextView tvDayOfWeek;
        @BindView(R.id.tv_rain)
        TextView tvRain;
        @BindView(R.id.tv_weather)
        TextView tvWeather;
        @BindView(R.id.iv_icon_temp)
        ImageView ivIconTemp;
        @BindView(R.id.tv_temp_min_max)
        TextView tvTempMinMax;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        bindViewHolder((ViewHolder)holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public WeatherSevenDayAdapter(Context context, ArrayList<ItemWeatherSevenDay> items){
        this.context = context;
        this.items = items;
    }

    public void setItems(ArrayList<ItemWeatherSevenDay> items) {
        this.items = items;
        // Redraws every row; no per-item change is reported.
        notifyDataSetChanged();
    }

    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so its layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_temp_seven, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(@NonNull ViewHolder holder, int position) {
        final ItemWeatherSevenDay item = items.get(position);
        holder.tvDayOfWeek.setText(item.getDayOfWeek());
        // The label is fixed and the value comes from getRain: "80" becomes "Humid: 80" followed
        // by the percent string.
        String strRain = "Humid: " + item.getRain() + context.getResources().getString(R.string.percent);
        holder.tvRain.setText(strRain);
        String strTemp = "";
        // Returns false when the key was never stored, so the values are shown as stored unless
        // the flag is set.
        boolean isFah = Hawk.get("KEY_CHANGE_TEMP", false);
        if (!isFah) {
            // The strings are parsed, then rounded to whole numbers. "21.6" and "28.4" give 22 and
            // 28; each gets the temp suffix, and the two are joined with " - ". Non-numeric text
            // makes parseFloat throw.
            String strTempMin = Math.round(Float.parseFloat(item.getTempMin()))  + context.getResources().getString(R.string.temp);
            String strTempMax = Math.round(Float.parseFloat(item.getTempMax())) + context.getResources().getString(R.string.temp);
            strTemp = strTempMin + " - " + strTempMax;
        } else {
            // Conversion happens before rounding, so the shown number is the rounded Fahrenheit
            // result rather than a converted rounded value.
            String strTempMin = Math.round(TemperatureConverter.toFahrenheit(Float.parseFloat(item.getTempMin())))  + context.getResources().getString(R.string.temp);
            String strTempMax = Math.round(TemperatureConverter.toFahrenheit(Float.parseFloat(item.getTempMax()))) + context.getResources().getString(R.string.temp);
            strTemp = strTempMin + " - " + strTempMax;
        }
        holder.tvTempMinMax.setText(strTemp);
        holder.tvWeather.setText(item.getWeather());
        // The icon name becomes an asset path, so "rain" loads icon_small/rain.png.
        Bitmap bitmap = AssetImageLoader.loadBitmap(context, "icon_small" + "/" + item.getIcon() + ".png");
        holder.ivIconTemp.setImageBitmap(bitmap);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
