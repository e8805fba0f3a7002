/*
 * Bridges the editor's input view to Android input methods. onCreateInputConnection detects the
 * active input method, fills EditorInfo and picks a connection factory for that method type. The
 * InputEditable comes lazily from the SelectionController through ensureEditable and holds the
 * text the IME edits. Selection changes from the IME flow through applySelectionChange into the
 * selection controller. notifyInputMethod pushes either extracted text or the bare selection back
 * to the InputMethodManager while no batch edit is open. ExtractState is only created with the
 * first input connection, so notifyInputMethod and setExtractRequest do nothing before that.
 */
package unnamed;

import android.text.Editable;
import android.text.InputType;
import android.text.ParcelableSpan;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.moffice.define.VersionManager;

public final class EditorInputController implements InputBridge {

    /**
     * onEditorAction asks this first; returning true skips the default next/done handling.
     */
    public interface EditorActionHandler {
        boolean isActionConsumed();
    }

    /**
     * imeOptions is copied into EditorInfo on each onCreateInputConnection, and handler is
     * consulted by onEditorAction.
     */
    final class EditorSettings {
        int imeOptions;
        boolean fullscreenDisabled;
        EditorActionHandler handler;

        EditorSettings() {
            imeOptions = 0;
        }
    }

    /**
     * A non-zero batchDepth makes notifyInputMethod return at once. mContentChanged or
     * selectionDirty mark that extracted text must be re-sent. partialStart, partialEnd and
     * partialDelta give the range handed to fillExtractedText, where -2 means selection only.
     */
    final class ExtractState {
        ExtractedTextRequest request;
        boolean isExtractPending;
        int batchDepth;
        boolean selectionDirty;
        int partialStart;
        int partialEnd;
        int partialDelta;
        final ExtractedText extractedText = new ExtractedText();
        float[] cursorPosition = new float[2];
        boolean mContentChanged;
    }

    private static final String TAG = null;
    private EditorContext2 host;
    private int inputType = 0;
    private KeyListener keyListener;
    /**
     * Static, so one detected value is shared by every instance; set in onCreateInputConnection
     * and read by fillExtractedText, resetComposing and onFocusChanged.
     */
    public static InputMethodType inputMethodType = InputMethodType.InputMethodType_unknown;
    private InputEditable editableText;
    /**
     * Set by a copy, cut or paste; applySelectionChange then ignores the next collapsed selection
     * and clears it.
     */
    private boolean pendingClipboardAction;
    protected ComposingConnection inputConnection = null;
    ExtractState extractState;
    EditorSettings settings;
    private EditorKeyListener defaultKeyListener;
    private boolean featureEnabled;

    /**
     * The key listener's input type is cached once for EditorInfo and isMultiLineInput. The
     * editable is built up front when the host already has a selection controller.
     */
    public EditorInputController(EditorContext2 editorContext) {
        host = editorContext;
        settings = new EditorSettings();
        if (defaultKeyListener == null) {
            defaultKeyListener = new EditorKeyListener();
        }
        keyListener = defaultKeyListener;
        if (keyListener != null) {
            host.inputView.setFocusable(true);
            host.inputView.setClickable(true);
            host.inputView.setLongClickable(true);
        } else {
            host.inputView.setFocusable(false);
            host.inputView.setClickable(false);
            host.inputView.setLongClickable(false);
        }
        inputType = keyListener.getInputType();
        ensureEditable();
        featureEnabled = VersionManager.isReadOnly();
    }


    // Clipboard actions are remembered so that the collapsed selection they cause is not handled again.
    private boolean handleContextAction(int id) {
        // Reset first so that any non-clipboard action clears a flag left by an earlier copy. The
        // result is whatever MenuActions.perform returns.
        pendingClipboardAction = false;
        if(id == android.R.id.copy || id == android.R.id.cut || id == android.R.id.paste)
            pendingClipboardAction = true;
        return MenuActions.perform(id);
    }

    /**
     * start selects the mode. -2 sends the selection with empty text. A negative start sends the
     * whole text, or a window around the selection for some input methods. Any other start sends
     * the changed range, widened to cover crossing spans, with its end shifted by delta. Returns
     * false only when there is no editable.
     */
    private boolean fillExtractedText(ExtractedTextRequest extractedtextrequest, int start, int end, int delta, ExtractedText extractedtext) {
        CharSequence charsequence = getEditable();
        boolean extractTextSuccessful = false;
        if (charsequence != null) {
            extractedtext.selectionStart = Selection.getSelectionStart(charsequence);
            extractedtext.selectionEnd = Selection.getSelectionEnd(charsequence);
            if (start != -2) {
                // max is the length, and every copied offset is clamped into
                // 0..max.
                int max = charsequence.length();
                int startOffset = 0;
                int endOffset = 0;
                if (start < 0) {
                    // these input methods only receive the text around the selection
                    if ((inputMethodType == InputMethodType.InputMethodType_sogouinput) ||
                            (inputMethodType == InputMethodType.InputMethodType_baiduinput) ||
                            (inputMethodType == InputMethodType.InputMethodType_chubao) ||
                            (inputMethodType == InputMethodType.InputMethodType_ginger) ||
                            (inputMethodType == InputMethodType.InputMethodType_sonyericsson)) {
                        // Example: selection at 30000 in a 40000-char text gives start 5000 and
                        // end clamp(55000, 40000) = 40000. The partial offsets then report the
                        // window 5000..40000.
                        startOffset = extractedtext.selectionStart - 25000;
                        endOffset = extractedtext.selectionEnd + 25000;
                        startOffset = clampOffset(startOffset, max);
                        endOffset = clampOffset(endOffset, max);
                        extractedtext.partialStartOffset = startOffset;
                        extractedtext.partialEndOffset = endOffset;
                    } else {
                        // Both partial offsets at -1 tell the IME the text is the full content
                        // rather than a partial change.
                        extractedtext.partialEndOffset = -1;
                        extractedtext.partialStartOffset = -1;
                        startOffset = 0;
                        endOffset = max;
                    }
                } else {
                    // Widens the range so no ParcelableSpan is cut. Example: range 10..12 with a
                    // span over 8..15 becomes 8..15.
                    if (charsequence instanceof Spanned) {
                        Spanned spannedtext = (Spanned) charsequence;
                        Object spans[] = spannedtext.getSpans(start, end, ParcelableSpan.class);
                        for (int spanIndex = spans.length; spanIndex > 0; ) {
                            spanIndex--;
                            int edge = spannedtext.getSpanStart(spans[spanIndex]);
                            if (edge < start)
                                start = edge;
                            edge = spannedtext.getSpanEnd(spans[spanIndex]);
                            if (edge > end)
                                end = edge;
                        }
                    }
                    // The partial offsets are reported unclamped, but the copied text runs from
                    // clamped start to clamped end + delta. Example: 8..15 with delta 3 in a
                    // 16-char text copies 8..16.
                    extractedtext.partialStartOffset = start;
                    extractedtext.partialEndOffset = end;
                    startOffset = clampOffset(start, max);
                    endOffset = clampOffset(end + delta, max);
                }
                // GET_TEXT_WITH_STYLES keeps spans through subSequence; otherwise a plain String
                // copy is made. An Error while copying leaves text unchanged and the method still
                // reports success.
                try {
                    if ((extractedtextrequest.flags & InputConnection.GET_TEXT_WITH_STYLES) != 0) {
                        extractedtext.text = charsequence.subSequence(startOffset, endOffset);
                    } else {
                        extractedtext.text = TextUtils.substring(charsequence, startOffset, endOffset);
                    }
                } catch (Error _ex) { }
            } else {
                // Selection-only update: offsets 0..0 with empty text, so the IME only reads
                // selectionStart and selectionEnd.
                extractedtext.partialStartOffset = 0;
                extractedtext.partialEndOffset = 0;
                extractedtext.text = "";
            }
            extractedtext.flags = 0;
            // FLAG_SELECTING is set when the editable's meta state has bit 65536 on.
            if (MetaKeyKeyListener.getMetaState(getEditable(), 65536) != 0)
                extractedtext.flags |= ExtractedText.FLAG_SELECTING;
            extractedtext.startOffset = 0;
            extractTextSuccessful = true;
        }
        return extractTextSuccessful;
    }

    private InputMethodManager getInputMethodManager() {
        return KeyboardUtil.getInputMethodManager(host.inputView.getContext());
    }

    private SelectionController getSelectionController() {
        return (host != null ? host.selection : null);
    }

    /**
     * Static hooks with empty bodies; isBatchEditing always reports false, independent of
     * ExtractState.batchDepth.
     */
    public static void onBeginBatchEdit() {
    }

    public static void clearState() {
    }

    public static boolean isBatchEditing() {
        return false;
    }

    public static InputMethodType getInputMethodType() {
        return inputMethodType;
    }

    /**
     * Clamps into 0..max. Example with max 100: -5 gives 0, 120 gives 100 and 40 stays 40.
     */
    private static int clampOffset(int offset, int max) {
        return (offset <= max) ? ((offset < 0) ? 0 : offset) : max;
    }

    /**
     * A collapsed selection right after copy, cut or paste is swallowed and returns false. A
     * selection over the whole editable becomes the selectAll menu action. A change that moves one
     * edge by one character goes to the selection controller as a character move or extend; other
     * changes set the editable selection directly. Example: old 5..9 and new 5..10 call
     * extendSelection by +1.
     */
    public final boolean applySelectionChange(int oldsel_beg, int oldsel_end, int newsel_beg, int newsel_end) {
        boolean applied = false;
        if(pendingClipboardAction && newsel_beg == newsel_end) {
            pendingClipboardAction = false;
        } else if(newsel_beg == 0 && newsel_end == editableText.length()) {
            applied = handleContextAction(android.R.id.selectAll);
        } else {
            SelectionController selectioncontroller = getSelectionController();
            if(newsel_beg > newsel_end) {
                if(oldsel_beg == newsel_beg && Math.abs(newsel_end - oldsel_end) == 1)
                    selectioncontroller.moveSelection(MoveUnit.CHARACTER, newsel_end - oldsel_end, true);
                else
                if(oldsel_end == newsel_end && Math.abs(newsel_beg - oldsel_beg) == 1)
                    selectioncontroller.moveSelection(MoveUnit.CHARACTER, newsel_end - oldsel_end, true);
                else
                    editableText.setSelection(newsel_end, newsel_beg);
                // Only the reversed case writes the editable's start and end back swapped and
                // notifies the IME straight away.
                int selStart = Selection.getSelectionStart(editableText);
                int selEnd = Selection.getSelectionEnd(editableText);
                Selection.setSelection(editableText, selEnd, selStart);
                notifyInputMethod();
            } else
            if(newsel_beg < newsel_end) {
                if(oldsel_beg == newsel_beg && Math.abs(newsel_end - oldsel_end) == 1)
                    selectioncontroller.extendSelection(MoveUnit.CHARACTER, newsel_end - oldsel_end, true);
                else
                if(oldsel_end == newsel_end && Math.abs(newsel_beg - oldsel_beg) == 1)
                    selectioncontroller.extendSelection(MoveUnit.CHARACTER, newsel_end - oldsel_end, true);
                else
                    editableText.setSelection(newsel_beg, newsel_end);
            } else
            {
                editableText.setSelection(newsel_beg, newsel_end);
            }
            // Every change handled here clears the clipboard flag and reports true.
            pendingClipboardAction = false;
            applied = true;
        }
        return applied;
    }

    /**
     * Ignored until onCreateInputConnection has created ExtractState.
     */
    public final void setExtractRequest(ExtractedTextRequest extractedtextrequest) {
        if (extractState != null) {
            extractState.request = extractedtextrequest;
        }
    }

    @Override
    public final View getView() {
        return host.inputView;
    }

    /**
     * Runs only with an ExtractState, no open batch edit, a host, an editable, and an IME active
     * for the input view. When content or selection is dirty and a request is stored, both flags
     * are cleared and extracted text is sent. Otherwise the selection and composing span go
     * through updateSelection.
     */
    public final void notifyInputMethod() {
        ExtractState extractstate = extractState;
        if (extractstate == null || extractstate.batchDepth != 0) {
            return;
        }
        if (host == null) {
            return;
        }
        Editable editable = getEditable();
        if (editable == null) {
            return;
        }
        int is = Selection.getSelectionStart(editable);
        int ie = Selection.getSelectionEnd(editable);
        InputMethodManager imm = getInputMethodManager();
        if (imm == null || !imm.isActive(host.inputView)) {
            return;
        }
        boolean inputsynced = false;
        if (extractState.mContentChanged || extractState.selectionDirty) {
            ExtractState state = extractState;
            if (state != null) {
                boolean contentChanged = state.mContentChanged;
                if (contentChanged || state.selectionDirty) {
                    state.mContentChanged = false;
                    state.selectionDirty = false;
                    ExtractedTextRequest request = extractState.request;
                    if (request != null) {
                        InputMethodManager inputMethodManager = getInputMethodManager();
                        if (inputMethodManager != null) {
                            // A selection-only change with no recorded range is stored as -2, so
                            // fillExtractedText sends the selection without text.
                            if (state.partialStart < 0 && !contentChanged) {
                                state.partialStart = -2;
                            }
                            if (fillExtractedText(request, state.partialStart, state.partialEnd, state.partialDelta, state.extractedText)) {
                                inputMethodManager.updateExtractedText(host.inputView, request.token, extractState.extractedText);
                                inputsynced = true;
                            }
                        }
                    }
                }
            }
        }
        // Fallback when no request was stored or filling failed: the IME still gets the current
        // selection.
        if (!inputsynced) {
            int cs = ComposingConnection.getComposingSpanStart(editable);
            int ce = ComposingConnection.getComposingSpanEnd(editable);
            imm.updateSelection(host.inputView, is, ie, cs, ce);
        }
    }

    @Override
    public final void resetComposing() {
        // Swype keeps its composing spans; every other input method has them cleared.
        if (inputMethodType != InputMethodType.InputMethodType_swype) {
            ComposingConnection.clear(getEditable());
        }
    }

    /**
     * Forwarded to the current connection; does nothing while none exists.
     */
    public final void beginBatchEdit() {
        ComposingConnection composingconnection = inputConnection;
        if (composingconnection != null) {
            composingconnection.beginBatchEdit();
        }
    }

    public final boolean isEditing() {
        SelectionController selectioncontroller = getSelectionController();
        if (selectioncontroller != null) {
            return selectioncontroller.isEditing();
        } else {
            return false;
        }
    }

    /**
     * Skipped during a batch edit. Otherwise it clears the clipboard flag, rebuilds the editable
     * if it was dropped, and notifies the IME only on the main thread.
     */
    @Override
    public final void onRestart() {
        ExtractState extractstate = extractState;
        boolean isBatchEditing = extractstate != null && extractstate.batchDepth > 0;
        if (!isBatchEditing) {
            pendingClipboardAction = false;
            ensureEditable();
            if (BackgroundExecutor.isMainThread()) {
                notifyInputMethod();
            }
        }
    }

    /**
     * Forces any open batch depth back to zero and flushes the held notification; when the depth
     * is already zero nothing happens.
     */
    @Override
    public final void clearExtractFlag() {
        ExtractState extractstate = extractState;
        if (extractstate != null && extractstate.batchDepth != 0) {
            extractstate.batchDepth = 0;
            notifyInputMethod();
        }
    }

    @Override
    public final void restartInput2() {
        getInputMethodManager().restartInput(getView());
    }

    /**
     * Linear search of InputMethodType.knownTypes for the shared detected type.
     */
    @Override
    public final boolean isInputMethodTypeKnown() {
        boolean isknown = false;
        InputMethodType[] knowntypes = InputMethodType.knownTypes;
        for(int i = 0; i < knowntypes.length; i++) {
            InputMethodType inputmethodtype = knowntypes[i];
            if (inputmethodtype == inputMethodType) {
                isknown = true;
                break;
            }
        }
        return isknown;
    }

    public final void refreshEditable() {
        if (editableText != null) {
            editableText.refreshEditable();
        }
    }

    /**
     * Disposes the connection and nulls every reference. Afterwards notifyInputMethod returns
     * early because extractState is null, while methods that dereference host directly must not be
     * called.
     */
    public final void dispose() {
        editableText = null;
        if (inputConnection != null) {
            inputConnection.dispose();
            inputConnection = null;
        }
        host = null;
        settings = null;
        extractState = null;
        keyListener = null;
        defaultKeyListener = null;
    }

    public final ExtractState getExtractState() {
        return extractState;
    }

    @Override
    public final void onCursorMoved(int start, int end) {
        if (editableText != null) {
            ComposingConnection.updateCursor(editableText, start, end);
        }
    }

    public final EditorActionHandler getEditorActionHandler() {
        return settings.handler;
    }

    /**
     * True only when the cached type is of text class and its variation bits equal 32 or 48; any
     * other variation, including none, gives false.
     */
    public final boolean isMultiLineInput() {
        boolean ismultiline = false;
        if (keyListener != null) {
            int i = inputType & InputType.TYPE_MASK_CLASS;
            if (i == InputType.TYPE_CLASS_TEXT) {
                i = inputType & InputType.TYPE_MASK_VARIATION;
                if (i == 32) {
                    ismultiline = true;
                } else if (i == 48) {
                    ismultiline = true;
                }
            }
        }
        return ismultiline;
    }

    public final boolean extractText(ExtractedTextRequest extractedtextrequest, ExtractedText extractedtext) {
        // Negative offsets request the full text, or the selection window for the input methods
        // listed in fillExtractedText.
        return fillExtractedText(extractedtextrequest, -1, -1, -1, extractedtext);
    }

    /**
     * Needs a selection controller and builds the editable only once. It links the editable back
     * to this bridge and collapses its selection at the controller's start.
     */
    public final void ensureEditable() {
        SelectionController selectioncontroller = getSelectionController();
        if (selectioncontroller != null && editableText == null) {
            editableText = selectioncontroller.createEditable();
            if (editableText != null) {
                editableText.setInputBridge(this);
                int i = selectioncontroller.getStart();
                Selection.setSelection(editableText, i);
            }
        }
    }

    public final void updateSelection() {
        notifyInputMethod();
    }

    public final void clearPending() {
        pendingClipboardAction = false;
    }

    public final void flushCache() {
        host.core.flush();
        CacheUtils.clearAll();
    }

    public final void endBatchEdit() {
        ComposingConnection composingconnection = inputConnection;
        if (composingconnection != null) {
            composingconnection.endBatchEdit();
        }
    }

    /**
     * Creates the editable on first use; still null when the host has no selection controller.
     */
    public final Editable getEditable() {
        if (editableText == null) {
            ensureEditable();
        }
        return editableText;
    }

    /**
     * The listener is exposed only while the input view reports itself a text editor.
     */
    public final KeyListener getKeyListener() {
        boolean isTextEditor = false;
        if (host.inputView.onCheckIsTextEditor()) {
            isTextEditor = true;
        }
        return isTextEditor ? keyListener : null;
    }

    public final InputConnection onCreateInputConnection(EditorInfo editorinfo) {
        InputConnection connection = null;
        if (!host.inputView.onCheckIsTextEditor()) {
            // A view that is not a text editor gets no connection, and null is returned.
            inputConnection = null;
        } else {
            inputMethodType = InputMethodType.detect(host.inputView);
            if (extractState == null) {
                extractState = new ExtractState();
            }
            editorinfo.inputType = inputType;
            editorinfo.imeOptions = settings.imeOptions;
            // Defaults apply only when the settings left the action bits at zero. NEXT is used
            // when a view below can take focus, otherwise DONE.
            if ((editorinfo.imeOptions & EditorInfo.IME_MASK_ACTION) == 0) {
                if (host.inputView.focusSearch(View.FOCUS_DOWN) != null) {
                    editorinfo.imeOptions |= EditorInfo.IME_ACTION_NEXT;
                } else {
                    editorinfo.imeOptions |= EditorInfo.IME_ACTION_DONE;
                }
                if (!isMultiLineInput()) {
                    editorinfo.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
                }
            }
            // EditorKeyListener's type always carries both text class and multi-line, so this adds
            // NO_ENTER_ACTION whenever that listener supplied inputType.
            if ((editorinfo.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_TEXT_FLAG_MULTI_LINE))
                    == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)) {
                editorinfo.imeOptions |= EditorInfo.IME_FLAG_NO_ENTER_ACTION;
            }
            // Picks a connection factory by detected input method; unlisted types use
            // ComposingConnection.create.
            switch (inputMethodType) {
                case InputMethodType_googlelatin:
                    connection = GoogleLatinConnectionFactory.create(this);
                    break;
                case InputMethodType_iflytek:
                    connection = IflytekConnectionFactory.create(this);
                    break;
                case InputMethodType_nokia:
                    connection = NokiaConnectionFactory.create(this);
                    break;
                case InputMethodType_asus:
                    connection = AsusConnectionFactory.create(this);
                    break;
                case InputMethodType_tswipepro:
                    connection = TSwipeConnectionFactory.create(this);
                    break;
                case InputMethodType_gokeyboard:
                case InputMethodType_baiduinput_mz:
                    connection = GoKeyboardConnectionFactory.create(this);
                    break;
                case InputMethodType_atok:
                case InputMethodType_googlepinyin:
                case InputMethodType_openwnneasy:
                    connection = OpenWnnConnectionFactory.create(this);
                    break;
                default:
                    connection = ComposingConnection.create(this);
                    break;
            }
            // The extract UI and fullscreen mode are turned off, and the initial selection is
            // 0..0.
            editorinfo.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
            editorinfo.imeOptions |= EditorInfo.IME_FLAG_NO_FULLSCREEN;
            editorinfo.initialSelStart = 0;
            editorinfo.initialSelEnd = 0;
            editorinfo.initialCapsMode = connection.getCursorCapsMode(inputType);
            // Each factory's result must be a ComposingConnection, or this cast throws
            // ClassCastException.
            inputConnection = (ComposingConnection) connection;
        }
        return connection;
    }

    /**
     * The handler gets first refusal. NEXT moves focus to the view below and throws if that view
     * refuses focus; DONE hides the keyboard; other ids are ignored.
     */
    public final void onEditorAction(int actionId) {
        if (settings == null) {
            return;
        }
        if (settings.handler != null) {
            EditorActionHandler handler = settings.handler;
            View view = getView();
            if (handler.isActionConsumed()) {
                return;
            }
        }
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            View inputview = getView().focusSearch(View.FOCUS_DOWN);
            if (inputview != null) {
                if (!inputview.requestFocus(View.FOCUS_DOWN)) {
                    throw new IllegalStateException("focus search returned a view that wasn't able to take focus!");
                }
            }
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtil.hideKeyboard(getView());
        }
    }

    public final boolean onTextContextMenuItem(int id) {
        // startSelectingText is accepted without performing any action.
        if(id == android.R.id.startSelectingText) {
            return true;
        } else {
            return handleContextAction(id);
        }
    }

    @Override
    public final void onFocusChanged(boolean focused) {
        if (inputConnection != null) {
            // The detected input method type goes along with the focus change.
            inputConnection.onFocusChanged(focused, inputMethodType);
        }
    }

    public final void setFullscreenDisabled(boolean disabled) {
        settings.fullscreenDisabled = disabled;
    }
}
