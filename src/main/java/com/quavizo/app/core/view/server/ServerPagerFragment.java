/*
 * Lists the server openings of one type. newInstance stores the type. initView attaches the inner
 * adapter, which reads the list field, and then calls load. load posts the type to server/list,
 * replaces the list's contents, notifies the adapter, and shows either the empty state or success.
 * On error it shows the message. onStateRefresh repeats load.
 */
package com.quavizo.app.core.view.server;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jywsy.jiaoyiwan.R;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.network.Api;
import com.quavizo.app.widget.recycleview.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The server openings of one type (1, 2 or 3): game name, server name, opening time.
 */
public class ServerPagerFragment extends BaseFragment {

    /**
     * One row's data. Java string concatenation prints a null field as "null".
     */
    public static class ServerData {
        public String gamename;
        public String servername;
        public String begintime;
    }

    /**
     * The same object backs the adapter for the fragment's life: load clears and refills it and
     * never replaces it.
     */
    private final List<ServerData> list = new ArrayList<>();

    /**
     * Each row is a TextView built in code, showing game and server name on the first line and
     * begintime on the second.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setPadding(36, 24, 36, 24);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ServerData data = list.get(position);
            ((TextView) holder.itemView).setText(data.gamename + "  " + data.servername + "\n" + data.begintime);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    };

    /**
     * The type stays in the arguments, so every load, including refreshes, sends the same value.
     */
    public static ServerPagerFragment newInstance(int type) {
        ServerPagerFragment fragment = new ServerPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        CustomRecyclerView recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapterAndLayoutManager(adapter, new LinearLayoutManager(activity));
        load();
    }

    private void load() {
        // The anonymous TypeToken subclass keeps the List<ServerData> generic type, which erasure
        // would otherwise lose.
        Api.post("server/list", Api.params("type", getArguments().getInt("type")), new TypeToken<List<ServerData>>() {
        }.getType(), new Api.Callback<List<ServerData>>() {
            @Override
            public void onSuccess(List<ServerData> data) {
                // Clearing before addAll makes each successful load replace the rows instead of
                // appending to them.
                list.clear();
                list.addAll(data);
                adapter.notifyDataSetChanged();
                // An empty result shows the empty-data state rather than an empty list.
                if (list.isEmpty()) {
                    showEmptyData();
                } else {
                    showSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        });
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        load();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_server_pager;
    }

    @Override
    public int getContentResId() {
        return R.id.recycler_view;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
