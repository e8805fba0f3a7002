/*
 * Drives the page setup tab, which covers paper size, header and footer, orientation, scaling and
 * margins. loadData and rebuildChoices fill parallel lists from the paper sizes and the resolved
 * header and footer texts. Paper size, header and footer can each be picked from a NewSpinner
 * dropdown or from a wheel popup opened by its button; both paths write the chosen text into the
 * button and mark the panel dirty. refreshUi copies the shared pageSetup into the controls when
 * the panel is shown. save reads the buttons and radio groups back into pageSetup and writes it to
 * the sheets chosen by applyToPages, while restore first copies savedPageSetup back.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.beans.phone.CustomRadioGroup;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Collections;

public final class PageSetupPanel extends BasePanel2 {
   /**
    * One header/footer choice: mIndex is its position in the combined type list built by
    * buildHeaderFooterOptions, not its position in headerFooterOptions, because options whose text
    * resolves empty are dropped and leave gaps.
    */
   static final class HeaderFooterOption {
      int mIndex;
      /**
       * Raw header/footer string that save stores in pageSetup.header or pageSetup.footer; it is
       * empty for the "none" option at index 0.
       */
      String key;
      /**
       * Text the type resolves to for page 1, shown on the buttons and in the lists, and matched
       * against button text by findOption.
       */
      String displayText;
      public HeaderFooterOption(int index) {
         mIndex = index;
      }
   }

   /**
    * Margin presets are ordered left, top, right, bottom, which is how save copies them into
    * pageSetup, and each value goes through DisplayMetricsHelper.toPixels before it is compared or
    * stored.
    */
   private static final float [] normalMargins = { DisplayMetricsHelper.toPixels((float)0.7),  DisplayMetricsHelper.toPixels((float)0.75), DisplayMetricsHelper.toPixels((float)0.7),  DisplayMetricsHelper.toPixels((float)0.75)};
   private static final float [] wideMargins   = { DisplayMetricsHelper.toPixels((float)1.0),  DisplayMetricsHelper.toPixels((float)1.0),  DisplayMetricsHelper.toPixels((float)1.0),  DisplayMetricsHelper.toPixels((float)1.0)};
   private static final float [] narrowMargins = { DisplayMetricsHelper.toPixels((float)0.25), DisplayMetricsHelper.toPixels((float)0.75), DisplayMetricsHelper.toPixels((float)0.25), DisplayMetricsHelper.toPixels((float)0.75)};

   /**
    * Sheet name and document id that the choice lists were last built for; refreshUi compares them
    * with the current ones to decide whether to rebuild.
    */
   private String savedSheetName;
   private String savedSource;
   Button activeButton; // 当前处于活动状态的button(页面大小or页眉or页脚)
   /**
    * PageItem lists feed the wheel popup, while the matching String lists feed the spinners;
    * rebuildChoices keeps each pair in the same order.
    */
   ArrayList<PageItem> pageSizeChoices;
   ArrayList<PageItem> headerFooterChoices;
   Button pageSizeButton;
   Button headerButton;
   Button footerButton;
   private NewSpinner pageSizeSpinner;
   private NewSpinner headerSpinner;
   private NewSpinner footerSpinner;
   ArrayList<String> pageSizeItems; // 和界面上对应的下拉spinner
   ArrayList<String> headerFooterItems; // items of the header and footer spinners
   private CustomRadioGroup orientationGroup;
   private RadioButton portraitRadio;
   private RadioButton landscapeRadio;
   private CustomRadioGroup scaleGroup;
   private RadioButton noScaleRadio;   // 根据实际大小来进行缩放
   private RadioButton fitOnePageRadio;
   private RadioButton rowOnePageRadio;
   private RadioButton colOnePageRadio;
   private CustomRadioGroup marginGroup;
   private RadioButton normalMarginRadio;
   private RadioButton wideMarginRadio;
   private RadioButton narrowMarginRadio;
   /**
    * Filled once in initViews, so rebuildChoices and save depend on initViews having run first.
    */
   private PaperSizes.PaperSize paperSizes[];
   private LinearLayout headerFooterLayout;
   /**
    * Header/footer options with resolved text; entry 0 is always the "none" option, which
    * findOption falls back to.
    */
   private ArrayList<HeaderFooterOption> headerFooterOptions;

   public PageSetupPanel(View root) {
      super(root);
   }

   /**
    * Copies pageSetup into every control and rebuilds the choice lists only when the document or
    * the active sheet has changed since they were built.
    */
   private void refreshUi() {
      // rebuild the lists when the document or the sheet has changed
      boolean needUpdate = false;
      // With savedSource still null the sheet-name check runs instead, and a null savedSheetName
      // also leaves needUpdate false, so the first call after loadData reuses the lists it built.
      if (savedSource != null && !savedSource.equals(DeviceFlags.documentId)) {
         needUpdate = true;
      } else {
         String name = NameUtil.formatName(getCurrentSheet().name());
         if (savedSheetName != null && !savedSheetName.equals(name)) {
            needUpdate = true;
         }
      }

      if (needUpdate) {
         rebuildChoices();
      } else {
         // 重新设置adapter，对应下拉列表中的内容
         pageSizeSpinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.phone_ss_simple_dropdown_hint, pageSizeItems));
         headerSpinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.phone_ss_simple_ellipsizing_dropdown_hint, headerFooterItems));
         footerSpinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.phone_ss_simple_ellipsizing_dropdown_hint, headerFooterItems));
      }
      // 设置paper size button的文字
      PaperSizes.PaperSize paperSize = PaperSizes.findByIndex(pageSetup.paperSizeIndex);
      // When the stored paper size index has no match, the button shows "A4" instead.
      pageSizeButton.setText(paperSize != null ? toDisplayName(paperSize.name) : "A4");
      pageSizeSpinner.setSelection(pageSizeItems.indexOf(pageSizeButton.getText()));
      // 设置header button的文字
      HeaderFooterOption headerOption = findOption(pageSetup.header);
      // findOption never returns null; an unknown header or footer key shows the "none" text.
      headerButton.setText(headerOption.displayText);
      headerSpinner.setSelection(headerFooterItems.indexOf(headerOption.displayText));
      // 设置footer button的文字
      HeaderFooterOption footerOption = findOption(pageSetup.footer);
      footerButton.setText(footerOption.displayText);
      footerSpinner.setSelection(headerFooterItems.indexOf(footerOption.displayText));
      // 更新portait和layout两个选项
      if (pageSetup.portrait) {
         portraitRadio.setChecked(true);
      } else {
         landscapeRadio.setChecked(true);
      }
      // 更新缩放设置的选项
      if (!pageSetup.useScalePercent) {
         // Fit to zero pages wide and one tall checks the row radio, and one wide and zero tall
         // checks the column radio; any other pair, such as 1 and 1 or 2 and 3, checks
         // fit-one-page.
         if (pageSetup.fitWidthPages == 0 && pageSetup.fitHeightPages == 1) {
            rowOnePageRadio.setChecked(true);
         } else if (pageSetup.fitWidthPages == 1 && pageSetup.fitHeightPages == 0) {
            colOnePageRadio.setChecked(true);
         } else {
            fitOnePageRadio.setChecked(true);
         }
      } else {
         noScaleRadio.setChecked(true);
      }
      // Only the left margin sets the preset. A left margin equal to the normal preset's value is
      // not greater than it but is greater than the narrow one, so the normal radio is checked;
      // anything at or below the narrow value checks narrow.
      if (pageSetup.leftMargin > normalMargins[0]) {
         wideMarginRadio.setChecked(true);
      } else if (pageSetup.leftMargin > narrowMargins[0]) {
         normalMarginRadio.setChecked(true);
      } else {
         narrowMarginRadio.setChecked(true);
      }
      KeyboardUtil.hideKeyboard(marginGroup);
      wheelView.setOnChangeListener(wheelListener);
      wheelPanel.setVisibility(View.GONE);
   }

   /**
    * Fills headerFooterOptions first, because the two header/footer lists below are copied from
    * it; the paper size lists come straight from paperSizes.
    */
   private void rebuildChoices() {
      if (headerFooterOptions == null) {
         headerFooterOptions = new ArrayList<HeaderFooterOption>();
      }
      headerFooterOptions.clear();
      buildHeaderFooterOptions();

      if (pageSizeChoices == null) {
         pageSizeChoices = new ArrayList<PageItem>();
      }
      pageSizeChoices.clear();
      for (PaperSizes.PaperSize it : paperSizes) {
         PageItem item = new PageItem();
         item.text = toDisplayName(it.name);
         item.number = it.mIndex;
         pageSizeChoices.add(item);
      }

      if (pageSizeItems == null) {
         pageSizeItems = new ArrayList<String>();
      }
      pageSizeItems.clear();
      for (PaperSizes.PaperSize it : paperSizes) {
         pageSizeItems.add(toDisplayName(it.name));
      }

      if (headerFooterChoices == null) {
         headerFooterChoices = new ArrayList<PageItem>();
      }
      headerFooterChoices.clear();
      for (HeaderFooterOption it : headerFooterOptions) {
         PageItem item = new PageItem();
         item.text = it.displayText;
         item.number = it.mIndex;
         headerFooterChoices.add(item);
      }

      if (headerFooterItems == null) {
         headerFooterItems = new ArrayList<String>();
      }
      headerFooterItems.clear();
      for (HeaderFooterOption it : headerFooterOptions) {
         headerFooterItems.add(it.displayText);
      }

      // 更新下拉列表的内容
      pageSizeSpinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.phone_ss_simple_dropdown_hint, pageSizeItems));
      headerSpinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.phone_ss_simple_ellipsizing_dropdown_hint, headerFooterItems));
      footerSpinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.phone_ss_simple_ellipsizing_dropdown_hint, headerFooterItems));
   }

   /**
    * Collects header/footer types from the built-in resource list, from the header and odd header
    * of every sheet, and from the footer in use, skipping empty strings and duplicates. It then
    * resolves each type to the text it prints on page 1 of the current sheet.
    */
   private void buildHeaderFooterOptions() {
      PrintParams printParams = new PrintParams();
      printParams.mFilePath = PathUtil.normalizePath(DeviceFlags.filePath);
      printParams.documentId = DeviceFlags.documentId;
      printParams.sheetName = NameUtil.formatName(getCurrentSheet().name());
      // Records the document and sheet that these lists belong to, for refreshUi's change check.
      savedSheetName = printParams.sheetName;
      savedSource = printParams.documentId;
      printParams.mPageIndex = 1;
      printParams.pageOffset = 0;

      ArrayList<String> headerTypes = new ArrayList<String>();
      // The resource array must be non-empty, because its first entry becomes the text of the
      // "none" option below.
      Collections.addAll(headerTypes, mContext.getResources().getStringArray(R.array.et_header_footer_types));
      for (int ii = 0; ii < sheetList.getSheetCount(); ++ii) {
         HeaderFooter sheet = sheetList.getSheet(ii).getHeaderFooter();

         String header = sheet.getHeader();
         if (header != null && header.length() > 0 && !headerTypes.contains(header)) {
           headerTypes.add(header);
         }
         String footer = sheet.getOddHeader();
         // The odd header is added only when it differs from this sheet's header, so one sheet
         // cannot add the same text twice.
         if (footer != null && footer.length() > 0 && !footer.equals(header) && !headerTypes.contains(footer)) {
            headerTypes.add(footer);
         }
      }
      // The footer in use is a choice too, so it shows and is kept when the setup is saved.
      String ownFooter = pageSetup.footer;
      if (ownFooter != null && ownFooter.length() > 0 && !headerTypes.contains(ownFooter)) {
         headerTypes.add(ownFooter);
      }

      HeaderFooterOption noneOption = new HeaderFooterOption(0);
      noneOption.key = "";
      noneOption.displayText = headerTypes.get(0);
      headerFooterOptions.add(noneOption);

      String result;
      // The loop starts at 1 because index 0 is the "none" option; a type that fails to resolve,
      // or resolves to empty text, gets no option at all.
      for (int ii = 1; ii < headerTypes.size(); ++ii) {
         HeaderFooterOption option = new HeaderFooterOption(ii);

         option.key = headerTypes.get(ii);
         if (HeaderFooterChecker.resolve(option.key, printParams)) {
            result = printParams.headerFooter.getText();
         } else {
            result = "";
         }

         option.displayText = result;
         if (option.displayText != null && option.displayText.length() > 0) {
            headerFooterOptions.add(option);
         }
      }
   }

   /**
    * Picks the sheets the setup is written to: mode 0 covers every sheet, mode 1 only the sheet at
    * applyScope.sheetIndex, any other mode only the current sheet. The invert flag is passed through
    * unchanged; restore passes false and save passes true.
    */
   private void applyToPages(boolean invert) {
      // 得到当前设置要在哪些表上生效
      int index = sheetList.getActiveIndex();
      // By default the range covers only the active sheet, from index up to count minus one.
      int count = index + 1;
      switch (applyScope.scopeType) {
         case 0:
            index = 0;
            count = sheetList.getSheetCount();
            break;
         case 1:
            index = applyScope.sheetIndex;
            count = index + 1;
            break;
         default:
            break;
      }
      // The loop runs from index to count minus one, so mode 0 with 3 sheets applies to sheets 0,
      // 1 and 2.
      for (; index < count; ++index) {
         pageSetup.applyTo(sheetList.getSheet(index), invert);
      }
   }

   @Override
   public void loadData(SheetBook book, PageSetup originalPageSetup,
                             final PageSetup pageSetup,
                             PageSetup.Listener originalListener,
                             final PageSetup.Listener pageSetupListener) {
      super.loadData(book, originalPageSetup, pageSetup, originalListener, pageSetupListener);
      // Rebuilds after the base load, since building the lists reads pageSetup.footer and the
      // sheets of the book.
      rebuildChoices();
   }

   @Override
   public void onPanelShown() {
      refreshUi();
      super.onPanelShown();
   }

   @Override
   public boolean handleBackPressed() {
      boolean handled = false;
      // When any dropdown is open, all three are closed and the back press is consumed; otherwise
      // false lets the caller handle it.
      if (pageSizeSpinner.isListShowing() || footerSpinner.isListShowing() || headerSpinner.isListShowing()) {
         pageSizeSpinner.dismissDropDown();
         footerSpinner.dismissDropDown();
         headerSpinner.dismissDropDown();
         handled = true;
      }
      return handled;
   }

   @Override
   public void restore() {
      // The saved copy is written to the sheets before refreshUi, so the controls show what the
      // sheets now hold.
      pageSetup.copyFrom(savedPageSetup);
      applyToPages(false);
      refreshUi();
      super.restore();
   }

   @Override
   public void onPageSwitched(int i) {
      super.onPageSwitched(i);
   }

   /**
    * Linear search that matches a key against either the display text or the raw key, because
    * callers pass button text as well as stored keys.
    */
   private HeaderFooterOption findOption(String key) {
      int index = 0;
      for ( ; index < headerFooterOptions.size(); ++index) {
         boolean found = false;
         HeaderFooterOption option = headerFooterOptions.get(index);
         if (option.displayText.equals(key) || option.key.equals(key)) {
            found = true;
         }
         if (found) {
            break;
         }
      }
      // 没找到的话，返回"无"
      if (index >= headerFooterOptions.size()) {
         index = 0;
      }
      return headerFooterOptions.get(index);
   }

   @Override
   public void save() {
      // 关闭所有的下拉列表
      if (pageSizeSpinner.isListShowing()) {
         pageSizeSpinner.dismissDropDown();
      }
      if (headerSpinner.isListShowing()) {
         headerSpinner.dismissDropDown();
      }
      if (footerSpinner.isListShowing()) {
         footerSpinner.dismissDropDown();
      }

      // Nothing is written back or applied unless a control was changed.
      if (changed) {
         // 更改纸张大小
         String paperSizeText = pageSizeButton.getText().toString();
         // The button holds display text, so it is turned back into a size name before matching
         // against paperSizes; when no name matches, the index stays 9.
         String sizeName = fromDisplayName(paperSizeText);

         int id = 9;
         for (PaperSizes.PaperSize paperSize : paperSizes) {
            if (paperSize.name.equals(sizeName)) {
               id = paperSize.mIndex;
               break;
            }
         }
         pageSetup.paperSizeIndex = id;

         // 更改横版、竖版
         if (orientationGroup.getCheckedRadioButtonId() == R.id.et_page_portrait_Radio) {
            pageSetup.portrait = true;
         } else {
            pageSetup.portrait = false;
         }

         // 更改缩放
         switch (scaleGroup.getCheckedRadioButtonId()) {
            // No scaling means 100 percent with both fit counts cleared; if no scale radio is
            // checked, the scale fields keep their values.
            case R.id.et_page_no_scale_radio:
               pageSetup.useScalePercent = true;
               pageSetup.scalePercent = 100;
               pageSetup.fitWidthPages = 0;
               pageSetup.fitHeightPages = 0;
               break;
            case R.id.et_fit_one_page_radio:
               pageSetup.useScalePercent = false;
               pageSetup.fitWidthPages = 1;
               pageSetup.fitHeightPages = 1;
               break;
            case R.id.et_row_one_page_radio:
               pageSetup.useScalePercent = false;
               pageSetup.fitWidthPages = 0;
               pageSetup.fitHeightPages = 1;
               break;
            case R.id.et_col_one_page_radio:
               pageSetup.useScalePercent = false;
               pageSetup.fitWidthPages = 1;
               pageSetup.fitHeightPages = 0;
               break;
         }

         // 更改页边距
         float [] margins = normalMargins;
         switch (marginGroup.getCheckedRadioButtonId()) {
            case R.id.et_normal_margin_radio:
               margins = normalMargins;
               break;
            case R.id.et_wide_margin_radio:
               margins = wideMargins;
               break;
            case R.id.et_narrow_margin_radio:
               margins = narrowMargins;
               break;
         }
         pageSetup.leftMargin = margins[0];
         pageSetup.topMargin = margins[1];
         pageSetup.rightMargin = margins[2];
         pageSetup.bottomMargin = margins[3];

         // 更新页眉页脚的更改
         String headerText = headerButton.getText().toString();
         String footerText = footerButton.getText().toString();

         HeaderFooterOption headerOption = findOption(headerText);
         pageSetup.header = headerOption.key;
         // When both buttons show the same text the header's option is reused, so header and
         // footer get the same key without a second search.
         HeaderFooterOption footerOption = headerOption;
         if (!footerText.equals(headerText)) {
            footerOption = findOption(footerText);
         }
         pageSetup.footer = footerOption.key;

         // 应用到其他页
         applyToPages(true);
         super.save();
      }
   }

   @Override
   protected void initViews(View root) {
      pageSizeButton = (Button) root.findViewById(R.id.et_page_size_btn);
      headerButton = (Button) root.findViewById(R.id.et_select_header_btn);
      footerButton = (Button) root.findViewById(R.id.et_select_footer_btn);
      pageSizeSpinner = (NewSpinner) root.findViewById(R.id.et_page_size_spinner);
      // The spinners are made non-focusable and single-line, so opening them does not take focus.
      pageSizeSpinner.setFocusable(false);
      pageSizeSpinner.setSingleLine();
      headerSpinner = (NewSpinner) root.findViewById(R.id.et_page_header_spinner);
      headerSpinner.setFocusable(false);
      headerSpinner.setSingleLine();
      footerSpinner = (NewSpinner) root.findViewById(R.id.et_page_footer_spinner);
      footerSpinner.setFocusable(false);
      footerSpinner.setSingleLine();
      orientationGroup = (CustomRadioGroup) root.findViewById(R.id.et_page_orientation_group);
      portraitRadio = (RadioButton) root.findViewById(R.id.et_page_portrait_Radio);
      landscapeRadio = (RadioButton) root.findViewById(R.id.et_page_landscape_Radio);
      scaleGroup = (CustomRadioGroup) root.findViewById(R.id.et_page_scale_group);
      marginGroup = (CustomRadioGroup) root.findViewById(R.id.et_page_margin_group);

      paperSizes = PaperSizes.getAll();

      headerFooterLayout = (LinearLayout) root.findViewById(R.id.et_page_header_footer_layout);
      noScaleRadio = (RadioButton) root.findViewById(R.id.et_page_no_scale_radio);
      fitOnePageRadio = (RadioButton) root.findViewById(R.id.et_fit_one_page_radio);
      rowOnePageRadio = (RadioButton) root.findViewById(R.id.et_row_one_page_radio);
      colOnePageRadio = (RadioButton) root.findViewById(R.id.et_col_one_page_radio);
      normalMarginRadio = (RadioButton) root.findViewById(R.id.et_normal_margin_radio);
      wideMarginRadio = (RadioButton) root.findViewById(R.id.et_wide_margin_radio);
      narrowMarginRadio = (RadioButton) root.findViewById(R.id.et_narrow_margin_radio);

      // Shared by all three buttons; it writes the wheel's current item into whichever button
      // opened the popup and marks the panel dirty only when the text actually changes.
      wheelListener = new WheelView.OnChangeListener() {
         @Override
         public void onChanged(WheelView wheelView) {
            if (activeButton != null) {
               String oldText = activeButton.getText().toString();
               String newText = wheelView.getCurrent().text;
               if (!oldText.equals(newText)) {
                  setDirty(true);
                  activeButton.setText(newText);
               }
            }
         }
      };

      // Each button loads its own list into the wheel, moves to the entry whose text equals the
      // button text or to 0 when none does, and then opens the popup anchored at that button.
      View.OnClickListener onClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            switch (view.getId()) {
               case R.id.et_page_size_btn: {
                  activeButton = pageSizeButton;
                  wheelView.setList(pageSizeChoices);
                  int index = 0;
                  String text = activeButton.getText().toString();
                  for (int ii = 0; ii < pageSizeChoices.size(); ii++) {
                     if (text.equals(pageSizeChoices.get(ii).text)) {
                        index = ii;
                        break;
                     }
                  }
                  wheelView.setCurrIndex(index);
               }
               break;
               case R.id.et_select_header_btn: {
                  activeButton = headerButton;
                  wheelView.setList(headerFooterChoices);
                  int index = 0;
                  String text = activeButton.getText().toString();
                  for (int ii = 0; ii < headerFooterChoices.size(); ii++) {
                     if (text.equals(headerFooterChoices.get(ii).text)) {
                        index = ii;
                        break;
                     }
                  }
                  wheelView.setCurrIndex(index);
               }
               break;
               case R.id.et_select_footer_btn: {
                  activeButton = footerButton;
                  wheelView.setList(headerFooterChoices);
                  int index = 0;
                  String text = activeButton.getText().toString();
                  for (int ii = 0; ii < headerFooterChoices.size(); ii++) {
                     if (text.equals(headerFooterChoices.get(ii).text)) {
                        index = ii;
                        break;
                     }
                  }
                  wheelView.setCurrIndex(index);
               }
               break;
            }
            showPopup(activeButton, popupAnchor, null);
         }
      };
      pageSizeButton.setOnClickListener(onClickListener);
      headerButton.setOnClickListener(onClickListener);
      footerButton.setOnClickListener(onClickListener);

      // The spinner position indexes the same list the adapter shows, so pageSizeItems.get(i) is
      // the tapped text.
      pageSizeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            String oldText = pageSizeButton.getText().toString();
            String newText = pageSizeItems.get(i);
            if (!oldText.equals(newText)) {
               setDirty(true);
               pageSizeButton.setText(newText);
            }
         }
      });
      headerSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            final String oldText = headerButton.getText().toString();
            final String newText = headerFooterItems.get(i);
            if (!oldText.equals(newText)) {
               setDirty(true);
               headerButton.setText(newText);
            }
         }
      });
      footerSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            final String oldText = footerButton.getText().toString();
            final String newText = headerFooterItems.get(i);
            if (!oldText.equals(newText)) {
               setDirty(true);
               footerButton.setText(newText);
            }
         }
      });

      // Any radio change in orientation, scale or margins marks the panel dirty, which lets save
      // write the values.
      CustomRadioGroup.OnCheckedListener buttonCheck = new CustomRadioGroup.OnCheckedListener() {
         @Override
         public void onCheckedChanged(int i) {
            setDirty(true);
         }
      };
      orientationGroup.setOnCheckedChangeListener(buttonCheck);
      scaleGroup.setOnCheckedChangeListener(buttonCheck);
      marginGroup.setOnCheckedChangeListener(buttonCheck);
   }
}
