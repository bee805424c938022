/*
 * Lists the member's point transactions page by page, filtered by a transaction type.
 * onViewCreated takes the type from the arguments, sets the title, binds the adapter to
 * transactionList and queues the first FetchTransactions. Each fetch sends one Volley GET for
 * pageindex, and JsonParsing appends the returned rows to the shared list. Scrolling near the end
 * raises pageindex and fetches again while canloadmore stays true. onRefresh resets the list,
 * page, scroll listener and flag before refetching, and the filter menu and dialog change
 * transactiontype and then call it. The GeneralDialogFragment callbacks have empty bodies.
 */
package com.draranor.elitefood.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draranor.elitefood.Adapters.TransactionAdapterRecycler;
import com.draranor.elitefood.BaseDrawerActivity;
import com.draranor.elitefood.Model.Transaction;
import com.draranor.elitefood.R;
import com.draranor.elitefood.Utils.Config;
import com.draranor.elitefood.Utils.EndlessRecyclerViewScrollListener;
import com.draranor.elitefood.Utils.GeneralDialogFragment;
import com.draranor.elitefood.Utils.InternetDetect;
import com.draranor.elitefood.app.AppController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the no-argument form, a constructor takes a Context that is later handed to the adapter.
 */
@SuppressLint("ValidFragment")
public class MyActivity extends Fragment implements SwipeRefreshLayout.OnRefreshListener, GeneralDialogFragment.OnDialogFragmentClickListener {

    private TransactionAdapterRecycler adapter;
    private List<Transaction> transactionList = new ArrayList<>();
    private ProgressDialog pDialog;
    private String userid;
    SharedPreferences.Editor edit;
    SharedPreferences sp;
    ImageView reciepticon;
    TextView reciepttext;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cleared once a page returns fewer than 10 rows or none at all. It is set back to true only
     * in onRefresh.
     */
    boolean canloadmore = true;
    AlertDialog alertDialog1;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * 1-based page number sent as pagenumber.
     */
    private int pageindex = 1;
    private RecyclerView recyclerView;
    RequestQueue requestQueue;
    CoordinatorLayout coordinatorLayout;
    InternetDetect cd;
    boolean isInternetPresent = false;
    LinearLayout noInternetLayout;
    Context mContext;
    /**
     * Sent as given in the query. Values from the arguments are compared as "Earn"/"Redeem" for
     * the title, while the menu and dialog assign lowercase "earn"/"redeem" or "all".
     */
    String transactiontype = "all";

    public MyActivity(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * With this constructor mContext stays null, and that is the value the adapter receives.
     */
    public MyActivity() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.listmainforall_layout, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        noInternetLayout = view.findViewById(R.id.noInternetLayout);
        recyclerView = view.findViewById(R.id.recylcerView);
        reciepticon = view.findViewById(R.id.reciepticon);
        reciepttext = view.findViewById(R.id.reciepttext);
        sp = getActivity().getApplicationContext().getSharedPreferences("program_136", Context.MODE_PRIVATE);
        edit = sp.edit();
        userid = sp.getString("mobilenumber", "");
        Bundle args = getArguments();
        // Requires arguments containing transactiontype. The title is picked by exact,
        // case-sensitive comparison, and any other value keeps the plain Transactions title.
        transactiontype = args.getString("transactiontype");
        getActivity().setTitle(getText(R.string.Transactions));
        if (!transactiontype.equals("all")) {
            if (transactiontype.equals("Earn")) {
                getActivity().setTitle(getText(R.string.EarnedPts));
            } else if (transactiontype.equals("Redeem")) {
                getActivity().setTitle(getText(R.string.RedeemedPts));
            }
        }

        // The adapter shares transactionList, so JsonParsing appending rows and
        // notifyDataSetChanged is enough to show them.
        adapter = new TransactionAdapterRecycler(transactionList, mContext);
        coordinatorLayout = view.findViewById(R.id.coordlayout);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The app's one volley queue
        requestQueue = AppController.getInstance().getRequestQueue();
        // making fresh volley request and getting json
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                        recyclerView.setEnabled(false);
                                        FetchTransactions();
                                    }
                                }
        );
        // Must be assigned before the posted first fetch runs, because FetchTransactions calls it
        // on every request.
        cd = new InternetDetect(getActivity().getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        userid = sp.getString("mobilenumber", "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        /**************** load more***********/

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                if (canloadmore) {
                    pageindex = pageindex + 1;
                    FetchTransactions();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), getText(R.string.end_of_list), Toast.LENGTH_SHORT).show();
                }


            }
        };
        /************* end of load more**********/

        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);
        /**************end**************/
        setHasOptionsMenu(true);
        //show back button when opened from the dashboard
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey("from")) {
                if (extras.getString("from").equalsIgnoreCase("dash")) {
                    ((BaseDrawerActivity) getActivity()).ShowBackButton(true);
                }

            }
        }
    }

    /**
     * method make volley request for list data
     */
    private void FetchTransactions() {

        // With pageindex 2 and type all, the query ends in
        // "opname=advancetransactiondetails&mobnum=<userid>&pagenumber=2&transactiontype=all".
        String URL = Config.getURL(getActivity()) + "opname=advancetransactiondetails&mobnum=" + userid + "&pagenumber=" + pageindex + "&transactiontype=" + transactiontype;
        System.out.println("Transactions URL is " + URL + " ");
        swipeRefreshLayout.setRefreshing(true);
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            AppController.getInstance().getRequestQueue().getCache().get(URL);

            // Offline path: an indefinite snackbar offers the Wi-Fi settings screen. The spinner
            // stops, the list is re-enabled and the no-connection layout appears, and no request
            // is sent.
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet Connection !", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Connect now", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            });
            snackbar.show();
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.setEnabled(true);
            noInternetLayout.setVisibility(View.VISIBLE);

        }//if no internet
        else {
            noInternetLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(true);
            recyclerView.setEnabled(false);
            Log.d("YOUR URL  ", URL);
            StringRequest strReq = new StringRequest(Request.Method.GET,
                    URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Nothing is left to show once the user has left this screen.
                    if (!isAdded()) {
                        return;
                    }
                    // responsereceived stays null when the reply is not valid JSON. The null-safe
                    // "Done".equals then sends it to the error toast.
                    String responsereceived = null;
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        responsereceived = responseObject.getString("Response");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if ("Done".equals(responsereceived)) {
                            JsonParsing(response);
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), "Error getting data from server.. Try Again", Toast.LENGTH_LONG).show();

                        }
                    }
                    hidePDialog();
                    // Spinner, list state and the adapter refresh apply only while the fragment is
                    // visible. Rows appended meanwhile are still kept in transactionList.
                    if (isVisible()) {
                        recyclerView.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.notifyDataSetChanged();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The Try Again action repeats the request with the same pageindex and
                    // transactiontype.
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Oops !", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Try Again", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FetchTransactions();
                        }
                    });
                    snackbar.show();
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setEnabled(true);
                }
            });
            // disabling retry policy so that it won't make
            // multiple http calls
            int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
            // The request makes a single attempt with the default timeout and zero retries. A
            // timeout therefore goes straight to the error listener.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strReq.setRetryPolicy(policy);
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);
        }//internet else
    }


    /**
     * this md parses json data and adds it to list
     */
    private void JsonParsing(String json) {
        try {
            JSONObject responseObject = new JSONObject(json);
            // Value must be a JSON array. A missing key or wrong type lands in the catch, which
            // only resets the spinner and list state.
            JSONArray transactionxarray = responseObject.getJSONArray("Value");
            Log.d("Array Length -> ", transactionxarray.length()+"");
            if (transactionxarray.length() != 0) {
                reciepticon.setVisibility(View.GONE);
                reciepttext.setVisibility(View.GONE);

                for (int index = 0; index < transactionxarray.length(); index++) {
                    JSONObject tran = transactionxarray.getJSONObject(index);
                    Transaction items = new Transaction(tran.getString("PartnerName"), tran.getString("BranchTitle"), tran.getString("Date"), tran.getString("TransactionID"), tran.getString("Points"), tran.getString("Amount"), tran.getString("TransactionType"), tran.getString("Invoice"));
                    transactionList.add(items);
                    // A page of fewer than 10 rows is taken as the last one. For example, 7 rows
                    // stop further loading, while exactly 10 keep it on, and the next, empty page
                    // then ends the list.
                    if (transactionxarray.length()<10)
                    {
                        canloadmore = false;
                    }

                }
            } else {
                // An empty first page shows the empty-receipt placeholder. An empty later page
                // only reports the end of the list, and either way loading stops.
                if (transactionxarray.length() == 0 && pageindex == 1) {
                    reciepticon.setVisibility(View.VISIBLE);
                    reciepttext.setVisibility(View.VISIBLE);
                    canloadmore = false;
                } else {

                    canloadmore = false;
                    Toast.makeText(getActivity().getApplicationContext(), getText(R.string.end_of_list) + " ", Toast.LENGTH_SHORT).show();
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.setEnabled(true);
        }
    }


    /**
     * method hides progress dialog
     */
    private void hidePDialog() {

        // Dismisses and forgets the dialog, so repeated calls do nothing.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


    @Override
    public void onRefresh() {

        // Clearing and notifying before the fetch removes old rows at once. Resetting the page,
        // the scroll listener and canloadmore lets paging start again from page 1. Swipe, both
        // menu items and the filter dialog all come through here.
        if (transactionList != null) {
            transactionList.clear();
        }
        adapter.notifyDataSetChanged();
        pageindex = 1;
        scrollListener.resetState();
        canloadmore = true;
        FetchTransactions();

    }

    /**
     * Dialog callbacks required by OnDialogFragmentClickListener; each body is empty.
     */
    @Override
    public void onRedeemClicked(GeneralDialogFragment dialogFragment, String emailId, int selfUse, Button back) {

    }

    @Override
    public void onCancelClicked(GeneralDialogFragment dialogFragment) {

    }

    @Override
    public void onClosedClicked(GeneralDialogFragment dialogFragment) {

    }

    @Override
    public void onOkClicked(GeneralDialogFragment dialogFragment) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes the host's menu items so only the filter menu is shown.
        menu.clear(); //menu is a variable of type Menu
        inflater.inflate(R.menu.filter_menu,
                menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The earned and redeemed items switch the type and reload. action_filter opens the choice
        // dialog instead, and every case still reaches the superclass call.
        switch (item.getItemId()) {

            case R.id.action_filter:
                CreateAlertDialogWithRadioButtonGroup();

                break;
            case R.id.earned:
                getActivity().setTitle(getText(R.string.EarnedPts).toString() + " " + getText(R.string.Transactions).toString());
                transactiontype = "earn";
                onRefresh();

                break;
            case R.id.redeemed:
                getActivity().setTitle(getText(R.string.Redeemed).toString() + " " + getText(R.string.Transactions).toString());
                transactiontype = "redeem";
                onRefresh();
                break;

        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Used for earning/redeemed points.
     */
    public void CreateAlertDialogWithRadioButtonGroup() {

        // Strings to Show In Dialog with Radio Buttons.
        final CharSequence[] ListItems = {getText(R.string.EarnedPts), getText(R.string.Redeemed), getText(R.string.ShowAll)};

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(getText(R.string.ShowTransactionbyType));

        // An index of -1 starts with nothing checked. Choices map 0 to earn, 1 to redeem and 2 to
        // all, then refresh and close. alertDialog1 is assigned by create() before show(), so it
        // is set when a choice is clicked.
        builder.setSingleChoiceItems(ListItems, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {
                    case (0):
                        getActivity().setTitle(getText(R.string.EarnedPts).toString() + " " + getText(R.string.Transactions).toString());
                        transactiontype = "earn";
                        break;
                    case (1):
                        getActivity().setTitle(getText(R.string.Redeemed).toString() + " " + getText(R.string.Transactions).toString());
                        transactiontype = "redeem";
                        break;
                    case (2):
                        getActivity().setTitle(getText(R.string.Transactions).toString());
                        transactiontype = "all";
                        break;
                }

                onRefresh();
                alertDialog1.dismiss();
            }
        });


        alertDialog1 = builder.create();

        alertDialog1.show();
    }
}
