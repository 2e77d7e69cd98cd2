package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralretra.weatherlive.model.ItemPage;

import java.util.ArrayList;

/**
 * Shows the pages of the list in its order. A state adapter gives each new adapter the fragments
 * the list holds now, so a page added or removed before the adapter is replaced shows at once.
 */
public class ItemPageAdapter extends FragmentStatePagerAdapter {
    private ArrayList<ItemPage> pages;

    public ItemPageAdapter(FragmentManager fragmentManager, ArrayList<ItemPage> pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).getPage();
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
