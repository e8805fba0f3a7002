package cn.norvavio.moffice.main.cloud.storage.cser.evernote;

import cn.norvavio.moffice.main.cloud.storage.model.CSFileData;

import java.util.List;

import unnamed.CSException;

/**
 * The note calls of the Evernote service: make and rename notes, and list notes with their files.
 */
public final class EvernoteNoteClient {
    private final EvernoteService service;

    EvernoteNoteClient(EvernoteService service) {
        this.service = service;
    }

    /** Makes a note in the account's first notebook; true when it was made. */
    public boolean createNote(String token, boolean isPublic, String name) throws CSException {
        return service.call("POST", "/api/notes?name=" + EvernoteService.encode(name)
                + "&public=" + isPublic, token, new byte[0]).has("id");
    }

    public boolean renameNote(String token, CSFileData note, String name) throws CSException {
        return service.call("POST", "/api/notes/" + note.getFileId() + "/rename?name="
                + EvernoteService.encode(name), token, new byte[0]).has("id");
    }

    /** Each note in the folder (at the root: every note) followed by its files; a note's files. */
    public List<CSFileData> listNoteResources(String token, CSFileData folder) throws CSException {
        return service.list(token, folder.getFileId(), true);
    }
}
