package cn.norvavio.moffice.crash;

import java.io.IOException;

/** A document whose file is damaged: its parts cannot be read. */
public class FileDamagedException extends IOException {
    public FileDamagedException(String message) {
        super(message);
    }
}
