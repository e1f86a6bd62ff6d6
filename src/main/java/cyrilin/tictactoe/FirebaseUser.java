/*
 * Holds one record as plain strings: one group of fields describes a withdrawal (amount, estimated
 * and initiated dates, reference ID, method, status), the other a user account (coin balance,
 * email, matches completed, name, phone, total coins, uuid). FirebaseAdapter reads the withdrawal
 * fields to build its rows. The public no-argument constructor plus a getter and setter for each
 * field is the shape Firestore's class mapping needs to fill an object from a document. Counts and
 * balances are kept as text, so nothing here checks that they are numeric.
 */
package cyrilin.tictactoe;

public class FirebaseUser {

    /**
     * Read by none of the shown code; FirebaseAdapter shows a method image rather than this value.
     */
    private String amount;
    private String estimatedDate;
    private String initiatedDate;
    private String referenceID;
    private String withdrawMethod;
    /**
     * Expected to hold "0", "1" or "-1"; FirebaseAdapter maps these to in-process, Successful and
     * Declined and calls equals on it, so it must be non-null for a row to render.
     */
    private String status;

    /**
     * Leaves every field null until setters or a mapper fill them.
     */
    public FirebaseUser() {

    }

    /**
     * Account fields share the class with the withdrawal fields; a record may fill only one group
     * and leave the other null.
     */
    private String coinBalance;
    private String email;
    private String matchesCompleted;
    private String name;
    private String phone;
    private String totalCoins;
    private String uuid;



    /**
     * All thirteen parameters are Strings, so arguments passed in the wrong order still compile
     * and silently land in the wrong fields; callers must follow this exact order.
     */
    public FirebaseUser(String amount, String estimatedDate, String initiatedDate, String referenceID, String withdrawMethod, String status, String coinBalance, String email, String matchesCompleted, String name, String phone, String totalCoins, String uuid) {
        this.amount = amount;
        this.estimatedDate = estimatedDate;
        this.initiatedDate = initiatedDate;
        this.referenceID = referenceID;
        this.withdrawMethod = withdrawMethod;
        this.status = status;
        this.coinBalance = coinBalance;
        this.email = email;
        this.matchesCompleted = matchesCompleted;
        this.name = name;
        this.phone = phone;
        this.totalCoins = totalCoins;
        this.uuid = uuid;
    }

    public String getAmount() {
        return amount;
    }

    public String getEstimatedDate() {
        return estimatedDate;
    }

    public String getInitiatedDate() {
        return initiatedDate;
    }

    public String getReferenceID() {
        return referenceID;
    }

    public String getWithdrawMethod() {
        return withdrawMethod;
    }

    public String getStatus() {
        return status;
    }



    public String getCoinBalance() {
        return coinBalance;
    }

    public String getEmail() {
        return email;
    }

    public String getMatchesCompleted() {
        return matchesCompleted;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getTotalCoins() {
        return totalCoins;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setEstimatedDate(String estimatedDate) {
        this.estimatedDate = estimatedDate;
    }

    public void setInitiatedDate(String initiatedDate) {
        this.initiatedDate = initiatedDate;
    }

    public void setReferenceID(String referenceID) {
        this.referenceID = referenceID;
    }

    public void setWithdrawMethod(String withdrawMethod) {
        this.withdrawMethod = withdrawMethod;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCoinBalance(String coinBalance) {
        this.coinBalance = coinBalance;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMatchesCompleted(String matchesCompleted) {
        this.matchesCompleted = matchesCompleted;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTotalCoins(String totalCoins) {
        this.totalCoins = totalCoins;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
