/*
 * Binds each Transaction's fields to a transaction_row. It appends unit strings to the points and
 * amount, and joins the invoice with the transaction id. Rows animate horizontally, alternating
 * direction by position parity.
 */
package com.draranor.elitefood.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draranor.elitefood.Model.Transaction;
import com.draranor.elitefood.R;
import com.draranor.elitefood.Utils.AnimationUtil;

import java.util.List;

/**
 * A row for each point transaction: partner, branch, date, type, points, amount and invoice.
 */
public class TransactionAdapterRecycler extends RecyclerView.Adapter<TransactionAdapterRecycler.MyViewHolder> {

    private final List<Transaction> transactionList;

    /**
     * The context argument is unused; the unit strings come from each row view's context.
     */
    public TransactionAdapterRecycler(List<Transaction> transactionList, Context mContext) {
        this.transactionList = transactionList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Transaction transaction = transactionList.get(position);
        holder.title.setText(transaction.gettitle());
        holder.branch.setText(transaction.getbranchTitle());
        holder.date.setText(transaction.getdate());
        holder.type.setText(transaction.getType());
        // For example, 150 points shows as "150 " followed by the points string.
        holder.points.setText(transaction.getPoints() + " " + holder.itemView.getContext().getText(R.string.points));
        // The amount is followed by the SAR currency string in the same way.
        holder.amount.setText(transaction.getAmount() + " " + holder.itemView.getContext().getText(R.string.SAR));
        // For example, invoice "A7" and id "42" show as "A7 / 42".
        holder.invoice.setText(transaction.getinvoice() + " / " + transaction.gettransactionid());
        // Even positions pass true and odd positions pass false, so rows 0, 2 and 4 share one
        // direction and rows 1 and 3 take the other.
        AnimationUtil.animateX(holder, position % 2 == 0);
    }

    @Override
    public int getItemCount() {
        return transactionList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView title, branch, date, type, points, amount, invoice;

        MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.transTitle);
            branch = view.findViewById(R.id.transBranch);
            date = view.findViewById(R.id.transDate);
            type = view.findViewById(R.id.transType);
            points = view.findViewById(R.id.transPoints);
            amount = view.findViewById(R.id.transAmount);
            invoice = view.findViewById(R.id.transInvoice);
        }
    }
}
