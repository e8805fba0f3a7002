package cn.norvavio.moffice.writer;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;

import unnamed.Document;
import unnamed.DocumentView;
import unnamed.QingUploadSaveHandler;
import unnamed.SaveCallback;

/**
 * The writer's document window: it shows the document at FILEPATH in its document view. A save
 * writes the document to its file and, for a signed-in user with roaming on, uploads it to the
 * cloud.
 */
public class Writer extends Activity {
    private DocumentView documentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            documentView = new DocumentView(this, new Document(getIntent().getStringExtra("FILEPATH")));
        } catch (IOException e) {
            finish();
            return;
        }
        setContentView(documentView);
    }

    public DocumentView getDocumentView() {
        return documentView;
    }

    public void save(SaveCallback callback) {
        new QingUploadSaveHandler(this, callback).doSave(true, 0);
    }
}
