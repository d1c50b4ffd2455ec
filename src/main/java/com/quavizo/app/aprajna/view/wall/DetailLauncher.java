/*
 * Opens one picture's detail page. It stores the picture in DataStore and passes only the returned
 * key, the picture's URL, under "data" in the page's arguments. It then starts the page through
 * FragmentHolderActivity.
 */
package com.quavizo.app.aprajna.view.wall;

import android.content.Context;
import android.os.Bundle;

import com.quavizo.app.aprajna.data.wall.DataStore;
import com.quavizo.app.aprajna.data.wall.PicData;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.view.FragmentHolderActivity;

/** Opens a picture's DetailFragment, the picture stored in DataStore under the key "data" gives. */
public class DetailLauncher {
    public static void open(BaseFragment fragment, PicData pic) {
        open(fragment.getActivity(), pic);
    }

    public static void open(Context context, PicData pic) {
        Bundle args = new Bundle();
        // Only the key travels in the Bundle; the PicData object itself stays in DataStore.
        args.putString("data", DataStore.putPic(pic));
        DetailFragment page = new DetailFragment();
        page.setArguments(args);
        FragmentHolderActivity.startFragment(context, page);
    }
}
