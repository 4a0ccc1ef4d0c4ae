/*
 * Binds a list of RouteRecData to cards in UploadActivity's RecyclerView, one card per list
 * element in list order. Each card shows the id, the route name and the formatted start time, and
 * has two buttons. View starts MapsActivity with the route id. Upload checks the AppGlobal
 * settings, builds a JSON object through CreateJson, and sends it with Volley to AppGlobal's url
 * through AppGlobal's request queue. Success shows a toast; errors are only logged.
 */
package jp.co.weldabex.route2dbs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class RouteRecAdapter extends RecyclerView.Adapter<RouteRecViewHolder> {

    /**
     * The list is owned by the caller. getItemCount and each bind read it directly, so the list
     * must not change without notifying the adapter.
     */
    private ArrayList<RouteRecData> routeRecData;
    /**
     * Used to start MapsActivity, to show toasts and to read string resources.
     */
    private UploadActivity uploadAct =null;
    /**
     * Supplies account, password and url for uploads, plus the Volley request queue.
     */
    private AppGlobal appglobal = null;

    public RouteRecAdapter(ArrayList<RouteRecData> routeRecData,UploadActivity uploadAct,AppGlobal appglobal) {
        this.uploadAct = uploadAct;
        this.routeRecData = routeRecData;
        this.appglobal = appglobal;
    }

    @Override
    public RouteRecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cards_layout, parent, false);
        RouteRecViewHolder viewHolder = new RouteRecViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RouteRecViewHolder holder, final int listPosition) {
        TextView textViewId = holder.textViewId;

        // Prefixing "" turns the long id into a CharSequence for setText.
        textViewId.setText("" + routeRecData.get(listPosition).getId());

        TextView textViewRouteName = holder.textViewRouteName;
        textViewRouteName.setText(routeRecData.get(listPosition).getRouteName());

        TextView textViewStartDateTime = holder.textViewStartDateTime;
        // Formats in the default locale and time zone; format accepts the long millis as a Number.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        textViewStartDateTime.setText(sdf.format(routeRecData.get(listPosition).getStartDateTimeMillis()));

        Button btnView = holder.btnView;
        btnView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(uploadAct, MapsActivity.class);
                // The route id goes as a long extra under "RouteRec_id".
                intent.putExtra("RouteRec_id",routeRecData.get(listPosition).getId());
                uploadAct.startActivity(intent);
            }

        });

        Button btnUpload = holder.btnUpload;
        btnUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //appglobal内のメンバーが空の時はuploadできない
                if (appglobal.account.length() == 0 ||
                        appglobal.password.length() == 0 ||
                        appglobal.url.length() == 0) {
                    // Reached when any one of account, password or url is empty; the upload stops
                    // with a settings toast. The three fields must be non-null, since length() is
                    // called on each.
                    Toast.makeText(uploadAct, uploadAct.getString(R.string.message_settings), Toast.LENGTH_SHORT).show();
                    return;
                }


                long id = routeRecData.get(listPosition).getId();
                String routeName = routeRecData.get(listPosition).getRouteName();
                long startDateTimeMillis = routeRecData.get(listPosition).getStartDateTimeMillis();

                // The JSON is built synchronously in the click handler from the route's id, name
                // and start time before any network call.
                final CreateJson createjson = new CreateJson(appglobal,uploadAct,id,routeName,startDateTimeMillis);

                //JSONObjectの作成
                final JSONObject json = createjson.CreateOneJson();

                // Volley calls this on the main thread, so showing a toast here is allowed. A
                // response without a "result" key makes getString throw; the exception is caught
                // and logged, and no toast is shown.
                final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try{
                            if ( response == null){
                                Log.v("response:","null");

                            }else{

                                Log.v("response",response.getString("result"));
                                Toast.makeText(uploadAct, uploadAct.getString(R.string.message_uploaded), Toast.LENGTH_SHORT).show();
                            }

                        }catch(Exception e){
                            Log.v("response",e.getMessage());
                        }

                    }
                };
                // Network and HTTP failures are only logged, so the user gets no message.
                final Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        Log.e("SendList ","onResponse error="+volleyError);

                    }
                };

                // Exceptions thrown while building or queueing the request are printed, not shown.
                try {
                    //ここからPOST通信
                    RequestQueue requestQueue = appglobal.getRequestQueue();
                    // With a non-null body this Volley constructor sends a POST; with a null body
                    // it sends a GET.
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(appglobal.url, json, listener, errorListener);
                    requestQueue.add(jsonObjectRequest);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return routeRecData.size();
    }
}
