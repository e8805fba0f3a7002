/*
 * Keeps spreadsheet views in step across share-play peers. Outgoing messages carry sheet
 * selection, cell ranges and ClientData snapshots of scroll and pointer state. broadcastStartPlay
 * adds the sender's display metrics. excuteEvent handles received type-1026 messages synchronously
 * on the calling thread and applies each one to the SpreadsheetPlayer. A REQUEST_PAGE is answered
 * with the current sheet and client data.
 */
package unnamed;

import cn.norvavio.core.runtime.Platform;

public final class SpreadsheetEventHandler extends ShareplayEventHandler {

    public SpreadsheetEventHandler(ShareplayController controller) {
        super(controller);
    }

    /**
     * Sent only once sharing has started. A received EXIT_APP likewise calls exitPlay only if
     * sharing has started on the receiving side.
     */
    public final void broadcastExitApp() {
        if (shareplayControler.isStart()) {
            ShareMessage message = new ShareMessage();
            message.setMessageType(MessageType.EXIT_APP);
            shareplayControler.broadcastMessage(message);
        }
    }

    /**
     * Peers handle START_PLAY2 by calling onStartPlay, then setViewport with this width, height,
     * scaledDensity and ydpi, then setClientData with this player's ClientData.
     */
    public final void broadcastStartPlay() {
        if (shareplayControler.isStart()) {
            StartPlayMessage message = new StartPlayMessage();
            ClientData data = ((SpreadsheetPlayer) super.getPlayer()).getClientData();
            message.setClientData(data);
            DisplayInfo dis = Platform.getDisplayInfo();
            message.setScreenWidth(dis.widthPixels);
            message.setScreenHeight(dis.heightPixels);
            message.setScaledDensity(dis.scaledDensity);
            message.setYdpi(dis.ydpi);
            message.setMessageType(MessageType.START_PLAY2);
            shareplayControler.broadcastMessage(message);
        }
    }

    /**
     * Peers pass the six values unchanged to selectRange in the SS_SELECTION branch. Sent without
     * an isStart check.
     */
    public final void broadcastSelection(int left, int top, int right, int bottom, int h, int w) {
        SelectionMessage message = new SelectionMessage();
        message.setMessageType(MessageType.SS_SELECTION);
        message.setLeft(left);
        message.setTop(top);
        message.setRight(right);
        message.setBottom(bottom);
        message.setHeight(h);
        message.setWidth(w);
        shareplayControler.broadcastMessage(message);
    }

    /**
     * Builds a fresh ClientData of type 3, the same type the REQUEST_PAGE reply uses.
     */
    public final void broadcastClientData(int scrX, int scrY, int startX, int startY, int scale) {
        ClientData data = new ClientData();
        data.type = 3;
        data.scrollX = scrX;
        data.pointerX = scrY;
        data.screenX = startY;
        data.screenY = scale;
        data.pointerY = startX;
        StartPlayMessage message = new StartPlayMessage();
        message.setMessageType(MessageType.SS_CLIENTDATA);
        message.setClientData(data);
        shareplayControler.broadcastMessage(message);
    }

    @Override
    public final boolean excuteEvent(PlayEvent event) {
        boolean auto = true;
        if (!super.excuteEvent(event)) {
            switch (event.type) {
                case 1026: // event carrying a ShareMessage
                    final ShareMessage data = (ShareMessage) event.data;
                    MessageType messageType = data.getMessageType();
                    switch (messageType) {
                        case START_PLAY2:
                            // onStartPlay runs before the viewport and client data are applied to
                            // the player.
                            shareplayControler.onStartPlay();
                            StartPlayMessage message = (StartPlayMessage) data;
                            ((SpreadsheetPlayer) super.getPlayer()).setViewport(message.getScreenWidth(), message.getScreenHeight(), message.getScaledDensity(), message.getYdpi());
                            ((SpreadsheetPlayer) super.getPlayer()).setClientData(message.getClientData());
                            break;
                        case REQUEST_PAGE:
                            // A page request is answered with two messages in order: the current
                            // sheet index, then an SS_CLIENTDATA snapshot.
                            broadcastSelectSheet(((SpreadsheetPlayer) super.getPlayer()).getSheetIndex());
                            StartPlayMessage reply = new StartPlayMessage();
                            reply.setMessageType(MessageType.SS_CLIENTDATA);
                            SpreadsheetPlayer player = (SpreadsheetPlayer) super.getPlayer();
                            ClientData replyData = player.getClientData();
                            // scrollX is divided by the player's scale before sending, e.g.
                            // scrollX 300 at scale 1.5 goes out as 200.
                            replyData.scrollX = Math.round(replyData.scrollX / player.getScale());
                            replyData.type = 3;
                            reply.setClientData(replyData);
                            shareplayControler.broadcastMessage(reply);
                            break;
                        case EXIT_APP:
                            if (shareplayControler.isStart()) {
                                ((SpreadsheetPlayer) super.getPlayer()).exitPlay();
                            }
                            break;
                        case SS_SELECTSHEET:
                            SheetMessage sheetMessage = (SheetMessage) data;
                            int index = sheetMessage.getSheetIndex();
                            ((SpreadsheetPlayer) super.getPlayer()).selectSheet(index);
                            break;
                        case SS_SELECTION:
                            SelectionMessage selectionMessage = (SelectionMessage) data;
                            int left = selectionMessage.getLeft();
                            int top = selectionMessage.getTop();
                            int right = selectionMessage.getRight();
                            int bottom = selectionMessage.getBottom();
                            int h = selectionMessage.getHeight();
                            int w = selectionMessage.getWidth();
                            SpreadsheetPlayer player1 = (SpreadsheetPlayer) super.getPlayer();
                            if (player1 != null) {
                                player1.selectRange(left, top, right, bottom, h, w);
                            }
                            break;
                        case SS_CLIENTDATA:
                            StartPlayMessage clientDataMessage = (StartPlayMessage) data;
                            ClientData clientData = clientDataMessage.getClientData();
                            ((SpreadsheetPlayer) super.getPlayer()).setClientData(clientData);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // only a handler of the base class counts as having consumed the event
            auto = false;
        }
        return auto ? true : false;
    }

    /**
     * Also sent as the first part of the REQUEST_PAGE reply; peers call selectSheet with the
     * index.
     */
    public final void broadcastSelectSheet(int sheetIndex) {
        SheetMessage message = new SheetMessage();
        message.setMessageType(MessageType.SS_SELECTSHEET);
        message.setSheetIndex(sheetIndex);
        shareplayControler.broadcastMessage(message);
    }

    /**
     * Implemented by the spreadsheet view. Its ClientData is read and filled in for every
     * client-data broadcast, and the received one is set back through setClientData.
     */
    public static interface SpreadsheetPlayer extends ShareplayEventHandler.PlayerCallback {
        public int getSheetIndex();

        public void setClientData(ClientData clientData);

        public ClientData getClientData();

        public float getScale();

        public void setViewport(int scaledWidth, int scaledHeight, float baseWidth, float baseHeight);

        public void clear();

        public void selectRange(int left, int top, int right, int bottom, int h, int w);

        public void selectSheet(int sheetIndex);
    }

    /**
     * The pointer methods fill the player's ClientData with pointer and screen coordinates and tag
     * it by type: 2 down, 4 up, 5 move (3 marks plain snapshots). A player must be attached.
     */
    public final void broadcastPointerDown(int mx, int my, int scrx, int scry) {
        StartPlayMessage message = new StartPlayMessage();
        message.setMessageType(MessageType.SS_CLIENTDATA);
        SpreadsheetPlayer player = (SpreadsheetPlayer) super.getPlayer();
        ClientData data = player.getClientData();
        data.pointerX = mx;
        data.pointerY = my;
        data.screenX = scrx;
        data.screenY = scry;
        data.type = 2;
        message.setClientData(data);
        shareplayControler.broadcastMessage(message);
    }

    public final void broadcastPointerUp(int mx, int my, int scrx, int scry) {
        StartPlayMessage message = new StartPlayMessage();
        message.setMessageType(MessageType.SS_CLIENTDATA);
        SpreadsheetPlayer player = (SpreadsheetPlayer) super.getPlayer();
        ClientData data = player.getClientData();
        data.pointerX = mx;
        data.pointerY = my;
        data.screenX = scrx;
        data.screenY = scry;
        data.type = 4;
        message.setClientData(data);
        shareplayControler.broadcastMessage(message);
    }

    public final void broadcastPointerMove(int mx, int my, int scrx, int scry) {
        StartPlayMessage message = new StartPlayMessage();
        message.setMessageType(MessageType.SS_CLIENTDATA);
        SpreadsheetPlayer player = (SpreadsheetPlayer) super.getPlayer();
        ClientData data = player.getClientData();
        data.pointerX = mx;
        data.pointerY = my;
        data.screenX = scrx;
        data.screenY = scry;
        data.type = 5;
        message.setClientData(data);
        shareplayControler.broadcastMessage(message);
    }
}
