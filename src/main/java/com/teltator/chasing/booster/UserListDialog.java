/*
 * A dialog that lists the accounts saved by UserManager and lets the user pick one or delete one.
 * newInstance stores the style argument and the selection listener, onCreateDialog loads the
 * accounts, builds the list and wires the row clicks, and onResume sizes the window. Picking a row
 * reports that account and clicks the host activity's login view. Deleting asks for confirmation,
 * removes the account from storage and from the list, and reports null once the list is empty.
 */
package com.teltator.chasing.booster;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltator.chasing.common.AccountInfo;
import com.teltator.chasing.confirm.UserAdapter;
import com.powerad.tags.R;

import java.util.ArrayList;

public class UserListDialog extends DialogFragment {

    private UserAdapter adapter;

    private RecyclerView recyclerView;

    private ArrayList<AccountInfo> users;

    /**
     * This field is static, so every instance shares it and each newInstance call replaces it. A
     * dialog that the system recreates without newInstance sees whichever listener was set last.
     */
    private static UserSelectListener listener;

    public interface UserSelectListener {
        void onUserSelected(AccountInfo account);
    }

    public static UserListDialog newInstance(int style, UserSelectListener listener) {
        UserListDialog frag = new UserListDialog();
        Bundle args = new Bundle();
        args.putInt("style", style);
        frag.setArguments(args);
        // The listener goes into the static field, while the arguments bundle holds only the
        // style.
        UserListDialog.listener = listener;
        return frag;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = getArguments().getInt("style", 0);
        Log.d("aaa", "fragment Oncreate");
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState){
        //实例一个builder
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_user_list, null);

        recyclerView = view.findViewById(R.id.Userlist_recycler);

        // The accounts are read fresh each time the dialog is built. The same list object backs
        // the adapter, so removals made below show up after notifyDataSetChanged.
        users = UserManager.getInstance(getActivity()).getAllUsers();

        adapter = new UserAdapter(getActivity(), users);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));

        adapter.setOnItemClickListener(new UserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View v, final int position) {
                // One callback serves both the row and its delete button, and the clicked view's
                // id tells them apart.
                if (v.getId() == R.id.user_layout) {
                    if (listener != null) {
                        listener.onUserSelected(users.get(position));
                        // The host activity must contain a view with id login, or findViewById
                        // returns null here. The login click only happens when a listener is set,
                        // but the dialog is dismissed either way.
                        getActivity().findViewById(R.id.login).performClick();
                    }

                    dismiss();
                } else if (v.getId() == R.id.user_del) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Clear account @" + users.get(position).username + " ?")
                            .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Storage is updated before the in-memory list so the username
                                    // is read from users before the entry at position is removed.
                                    UserManager.getInstance(getActivity()).removeUser(users.get(position).username);
                                    users.remove(position);
                                    adapter.notifyDataSetChanged();
                                    // An empty list closes the dialog and reports null to the
                                    // listener, meaning no account is left.
                                    if (users.isEmpty()) {
                                        dismiss();
                                        if (listener != null) {
                                            listener.onUserSelected(null);
                                        }
                                    }
                                }
                            })
                            .setNegativeButton("no", null)
                            .create()
                            .show();
                }
            }
        });

        //绑定布局
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.user_list_bg));
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }



    @Override
    public void onResume() {
        super.onResume();

        final double percent = 0.80;

        // The width is 80 percent of the screen, so a screen 1080 px wide gives 864 px, and the
        // height wraps the content. This is done in onResume because the dialog window exists by
        // then.
        int width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * percent);

        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
