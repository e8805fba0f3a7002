// Stand-in for the presentation engine's password protection record of a deck (the engine that
// reads office files is not rebuilt): the decks it reads open without passwords.
package unnamed;

public final class SlideSecurity {
    public boolean isEncrypted() {
        return false;
    }

    public boolean hasModifyPassword() {
        return false;
    }

    public String getPassword() {
        return "";
    }
}
