/*
 * Data object for a users document: public String fields, counters included, map to document
 * fields, and the empty constructor lets Firestore build instances.
 */
package cyrilin.tictactoe;

public class User {

    public String uuid, name, email, phone, coinBalance, totalCoins, totalMatches;

    public User() {

    }

    public User(String uuid, String name, String email, String phone, String coinBalance, String totalCoins, String totalMatches) {
        this.uuid = uuid;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.coinBalance = coinBalance;
        this.totalCoins = totalCoins;
        this.totalMatches = totalMatches;
    }

}
