/*
 * Looks up the views of one inflated card once, so RouteRecAdapter can fill them on each bind
 * without calling findViewById again. The fields are package-private and read directly by the
 * adapter; base keeps the whole card.
 */
package jp.co.weldabex.route2dbs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class RouteRecViewHolder extends RecyclerView.ViewHolder {
    View base;
    TextView textViewId;
    TextView textViewRouteName;
    TextView textViewStartDateTime;
    Button btnView;
    Button btnUpload;


    public RouteRecViewHolder(View v) {
        super(v);
        base = v;
        textViewId = (TextView) v.findViewById(R.id.upload_id);
        textViewRouteName = (TextView) v.findViewById(R.id.upload_route_name);
        textViewStartDateTime = (TextView) v.findViewById(R.id.upload_startdatetime);
        btnView = (Button) v.findViewById(R.id.view);
        btnUpload = (Button) v.findViewById(R.id.upload);
    }
}
