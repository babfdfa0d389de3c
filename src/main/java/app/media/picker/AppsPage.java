/*
 * Shows the TV's apps in a three-column grid. It blocks while BackgroundFetchTask fetches the
 * list, keeps an empty list on any failure, and hands the result to a DeviceAdapter.
 */
package app.media.picker;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.BackgroundFetchTask;
import app.ads.DeviceAdapter;

import com.zalralin.tv.remote.hisense.DataHolder;
import com.zalralin.tv.remote.hisense.R;

import java.util.ArrayList;

/** The apps installed on the TV, as a grid of their icons; a tap launches one. */
public class AppsPage extends Fragment {
    public DataHolder dataHolder;
    public final ArrayList appList = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps, container, false);
        // The application object must be a DataHolder, or this cast throws ClassCastException.
        dataHolder = (DataHolder) requireActivity().getApplication();
        RecyclerView grid = view.findViewById(R.id.recyclerView);
        grid.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        // Stays empty when the fetch throws, so the grid shows no cells instead of failing.
        ArrayList apps = new ArrayList();
        try {
            // Waits for the list, as DataHolder does for its settings; a TV that is not reached
            // gives an empty list.
            apps = (ArrayList) new BackgroundFetchTask(this).execute(new String[]{""}).get();
        } catch (Exception e) {
            // Any failure, including interruption or an error inside the task, is only logged.
            Log.d("AppsPage", e.toString());
        }
        grid.setAdapter(new DeviceAdapter(this, apps, 1));
        return view;
    }
}
