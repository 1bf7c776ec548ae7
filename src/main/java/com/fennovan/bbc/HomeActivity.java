/*
 * Sets up a two-page pager of fixed fragment instances and two bottom tabs. Each tab click, and
 * the first start, go through showPage, which moves the pager and recolours the tabs. Tab index
 * and page index must therefore stay in the same order in both arrays.
 */
package com.fennovan.bbc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.fennovan.bbc.tools.DiscoveryFragment;
import com.fennovan.bbc.tools.MyTingshuFragment;
import com.tormevex.base.ETFragmentActivity;

/**
 * The home screen: discovery and the favourites, switched by the tab buttons at the bottom.
 * The pager's own swiping stays off.
 */
public class HomeActivity extends ETFragmentActivity {
    private HomeViewPager pager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        pager = (HomeViewPager) findViewById(R.id.pager);
        // Both fragments are made once here, and the adapter hands back these same instances
        // rather than building new ones.
        final Fragment[] pages = {new DiscoveryFragment(), new MyTingshuFragment()};
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        tabs = new TextView[]{(TextView) findViewById(R.id.discoveryTab), (TextView) findViewById(R.id.mineTab)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so each listener keeps its own index: 0 for discovery and
            // 1 for the favourites.
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPage(page);
                }
            });
        }
        showPage(0);
    }

    private void showPage(int page) {
        pager.setCurrentItem(page, false);
        // The selected tab takes main_color and every other tab gray; for example, page 1 leaves
        // the discovery tab gray.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == page ? R.color.main_color : R.color.gray));
        }
    }
}
