/*
 * Lists transfer routes from the intent: the title extra fills the header text, and the routes
 * extra, read once in onCreate, backs a vertical RecyclerView whose rows are TransferViewHolder
 * items. The adapter keeps the list captured in onCreate, so the rows stay as they were when the
 * screen opened.
 */
package com.zt.main.transfer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zt.main.R;

import java.util.List;

/**
 * The transfer routes screen: its title ("title"), then each route of "routes" (a list of
 * TransferModel) as a row of TransferViewHolder.
 */
public class TransferRoutesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_transfer_routes);
        ((TextView) findViewById(R.id.main_transfer_title)).setText(getIntent().getStringExtra("title"));
        // The extra must be a List, as the cast requires; the adapter reads its size on the first
        // layout pass.
        final List<?> routes = (List<?>) getIntent().getSerializableExtra("routes");
        RecyclerView list = findViewById(R.id.main_transfer_routes);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<TransferViewHolder>() {
            @Override
            public TransferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Every row inflates layout_transfer_item, since all rows share one layout and
                // viewType plays no part.
                return new TransferViewHolder(parent.getContext(), parent, R.layout.layout_transfer_item);
            }

            @Override
            public void onBindViewHolder(TransferViewHolder holder, int position) {
                // The position is passed along with the route, so the third row is bound as (2,
                // routes.get(2)).
                holder.updateData(position, routes.get(position));
            }

            @Override
            public int getItemCount() {
                return routes.size();
            }
        });
    }
}
