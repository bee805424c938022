/*
 * Plain holder for one transaction record; all values, including points and amount, are kept as
 * strings.
 */
package com.draranor.elitefood.Model;

public class Transaction {
    private String title,branchTitle,date,transactionid,points,amount,type,invoice;
    /**
     * Leaves every field null, and since there are no setters, such an instance stays empty.
     */
    public Transaction(){
    }
    public Transaction(String title, String branchTitle,String date,
                       String transactionid,String points,String amount,
                       String type,String invoice) {
        this.title = title;
        this.branchTitle=branchTitle;
        this.date=date;
        this.transactionid=transactionid;
        this.points=points;
        this.amount=amount;
        this.type=type;
        this.invoice=invoice;
    }

    public String getPoints() {
        return points;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The getters for title, branch, date, id and invoice use a lowercase name after get.
     */
    public String gettitle() {
        return title;
    }
    public String getbranchTitle() {
        return branchTitle;
    }
    public String getdate() {
        return date;
    }
    public String gettransactionid() {
        return transactionid;
    }
    public String getinvoice() {
        return invoice;
    }
    public String getType() {
        return type;
    }
}
