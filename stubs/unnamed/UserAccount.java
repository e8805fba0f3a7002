// Stand-in for the account service's account record (sign-in is not rebuilt): the id and name of
// the user that AccountManager holds as signed in.
package unnamed;

public final class UserAccount {
    public final String userid;
    public final String username;

    public UserAccount(String userid, String username) {
        this.userid = userid;
        this.username = username;
    }
}
