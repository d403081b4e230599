/*
 * Holds the default style table for the scripture settings and loads it into the catalog of a
 * settings object. Each row pairs a selector with a display label and a string of declarations.
 * apply walks the rows in table order, hands each one to the catalog's parseStyle, and switches
 * the returned style on. Rows whose selectors start with "ui." are the only ones using sp and dp
 * units. The remaining rows read as CSS selectors for rendered text, sized in px, em and
 * percentages.
 */
package org.renvaren.app.lib.scripture.settings;

/**
 * Only static members are declared, so the defaults are reached through DefaultStyles.apply and
 * the table itself stays private to this class. The "ui." prefix ties these rows to
 * UiStyleCheck.isUiStyle, which returns true for a selector such as "ui.menu" and false for "body"
 * or "span.c". Read as CSS, many text sizes are relative. For example, with body at 20px, a
 * chapter number in span.c at 140% comes to 28px, and a verse number in span.v at 80% comes to
 * 16px.
 */
public class DefaultStyles {
    /**
     * Each row must hold exactly three strings, because apply reads indexes 0, 1 and 2: the
     * selector, the label and the declarations. Labels may be empty, as in span.glossary,
     * span.footnote and the lang2 rows, and span.glossary has empty declarations too. Labels
     * repeat, as "Section Heading 2" does for span.s2 and div.s2, so only the selector tells rows
     * apart. Words such as TextColor or font1 are passed on unchanged. Hanging indents work out as
     * follows: div.q starts its first line at 20% - 15% = 5%, div.q-v at 2% and div.q-vv at 1%,
     * while wrapped lines stay at 20%.
     */
    private static final String[][] styleRules = {
            { "ui.background", "Main Background Color", "background-color:BackgroundColor;"},
            { "ui.bar.action", "App Toolbar", "color-top:ActionBarTopColor; color-bottom:ActionBarBottomColor;"},
            { "ui.bar.audio", "Audio Toolbar", "color-top:AudioBarTopColor; color-bottom:AudioBarBottomColor;"},
            { "ui.menu", "Menu", "font-family:font1;"},
            { "ui.message-box", "Message Box", "font-family:system;"},
            { "ui.selector.book", "Book Selector", "font-family:font1; font-size:20sp; " +
                    "font-weight:bold; color:white; "},
            { "ui.selector.chapter", "Chapter Selector", "font-family:font1; font-size:20sp; " +
                    "font-weight:bold; color:white; "},
            { "ui.button.book-list", "Book Button (List)", "font-family:font1; font-size:23sp; " +
                    "color:BookButtonTextColor; background-color:BookListDefaultColor; " +
                    "height:50dp;"},
            { "ui.button.book-grid", "Book Button (Grid)", "font-family:font1; font-size:16sp; " +
                    "font-weight:normal; color:BookButtonTextColor; background-color:BookButtonDefaultColor; " +
                    "width:50dp; height:50dp;"},
            { "ui.text.book-group-title", "Book Group Title", "font-family:font1; font-size:16sp; " +
                    "font-weight:bold; color:BookButtonTextColor; " +
                    "height:30dp;"},
            { "ui.button.chapter-number", "Chapter Button", "font-family:font1; font-size:18sp; " +
                    "font-weight:normal; color:ChapterButtonTextColor; background-color:ChapterButtonColor; " +
                    "width:50dp; height:50dp;"},
            { "ui.button.chapter-intro", "Chapter Intro Button", "font-family:font1; font-size:16sp; " +
                    "font-weight:normal; color:ChapterButtonTextColor; background-color:ChapterButtonIntroColor; " +
                    "height:35dp;"},
            { "ui.button.about-close", "About Close Button", "font-family:font1; font-size:18sp; " +
                    "font-weight:normal;"},

            { "ui.search.entry-text", "Search Entry Text", "font-family:font1; " +
                    "font-size:22sp; color:SearchTextColor;"},
            { "ui.search.button", "Search Button", "font-family:font1; " +
                    "font-size:22sp; color:SearchButtonTextColor; background-color:SearchButtonColor; "
            },
            { "ui.search.checkbox", "Search Checkbox", "font-family:font1; " +
                    "font-size:18sp; color:TextColor;"},
            { "ui.search.buttons", "Search Input Buttons", "font-family:font1; " +
                    "font-size:22sp; font-weight:bold; color:SearchButtonTextColor; " +
                    "background-color:SearchButtonColor; width:30dp; height:35dp;"},

            { "ui.search.results-reference", "Search Results Reference", "font-family:font1; " +
                    "font-size:20sp; font-weight:bold; color:TitlesColor; "},
            { "ui.search.results-context", "Search Results Context", "font-family:font1; " +
                    "font-size:19sp; color:TextColor;"},
            { "ui.search.progress-label", "Search Progress Label", "font-family:font1; " +
                    "font-size:18sp; color:TextColor;"},
            { "ui.search.info-panel", "Search Info Panel", "font-family:font1; " +
                    "font-size:13sp; color:TextColor;"},
            { "ui.search.progress-button", "Search Progress Button", "font-family:font1; " +
                    "font-size:22sp; color:SearchProgressButtonTextColor; " +
                    "background-color:SearchProgressButtonColor; "},

            { "body", "Body", "font-family:font1; direction:ltr; font-size:20px; " +
                    "font-weight:normal; font-style:normal; color:TextColor; " +
                    "margin-top:16px; margin-bottom:10px;"},
            { "body.single", "Body (single language)", "margin-left:5%; margin-right:5%; margin-bottom:60px;"},
            { "body.multiple", "Body (multiple language)", "margin-left:0; margin-right:0; margin-bottom:60px;"},

            { "body.footnote", "Footnote Popup", "margin-left:4%; margin-right:4%; " +
                    "background-color:FootnoteBackgroundColor;"},
            { "body.crossref", "Cross Ref Popup", "margin-left:4%; margin-right:4%; " +
                    "background-color:FootnoteBackgroundColor;"},
            { "body.glossary", "Glossary Popup", "margin-left:4%; margin-right:4%; margin-top:4px; " +
                    "background-color:FootnoteBackgroundColor;"},

            { "body.about", "About Box", "margin-left:4%; margin-right:4%; " +
                    "color:TextColor; background-color:BackgroundColor;"},

            { "body.scrpopup", "Scripture Popup", "margin-left:4%; margin-right:4%; " +
                    "color:TextColor; background-color:FootnoteBackgroundColor; margin-top:8px;"},

            { "body.story", "Story Page", "margin-left:5%; margin-right:5%; " +
                    "color:TextColor; background-color:BackgroundColor; margin-top:2px; " +
                    "margin-bottom:60px;"},

            { "a:link", "Link", "color:LinkColor; font-style:inherit; " +
                    "text-decoration:underline;"},

            { "a.verse-link", "Verse Number Link", "text-decoration:none;"},

            { "highlighting", "Audio Highlighting", "background-color:TextHighlightColor;"},

            { "span.c", "Chapter Number", "color:TitlesColor; font-size:140%; font-weight:bold;"},
            { "span.v", "Verse Number", "color:VerseNumberColor; font-size:80%;"},

            { "span.s", "Section Heading", "color:TitlesColor; font-weight:bold; font-size:110%;"},
            { "span.s2", "Section Heading 2", "color:TitlesColor; font-weight:bold; font-size:100%;"},
            { "span.ms", "Major Section", "color:TitlesColor; font-weight:bold; font-size:120%;"},
            { "span.ms2", "Major Section 2", "color:TitlesColor; font-weight:bold; font-size:110%;"},
            { "span.r", "Parallel Passage Reference", "font-style:italic; font-size:90%;"},
            { "span.r a", "Parallel Passage Ref Link", "color:TextColor;"},
            { "span.sr", "Section Reference Range", "font-style:italic; font-size:90%;"},
            { "span.mr", "Major Section Reference", "font-style:italic;"},
            { "span.d", "Descriptive Title", "font-style:italic;"},
            { "span.sp", "Speaker Identification", "font-style:italic;"},

            { "span.mt", "Major Title 1", "color:TitlesColor; font-weight:bold; " +
                    "font-size:150%;"},
            { "span.mt2", "Major Title 2", "color:TitlesColor; font-weight:bold; " +
                    "font-size:110%;"},
            { "span.mt3", "Major Title 3", "color:TitlesColor; font-weight:bold; " +
                    "font-size:100%;"},
            { "span.qa", "Acrostic Heading", "font-style:italic;"},
            { "span.qs", "Selah", "font-style:italic;"},
            { "span.add", "Translator's Addition", "font-style:italic;"},
            { "span.bk", "Quoted Book Title", "font-style:italic;"},
            { "span.lit", "Liturgical Note", "font-weight:bold;"},
            { "span.nd", "Name of God", "font-variant:small-caps;"},
            { "span.pn", "Proper Name", "font-style:italic;"},
            { "span.qt", "Quoted Text", "font-style:italic;"},
            { "span.sig", "Signature", "font-style:italic;"},
            { "span.tl", "Transliterated", "font-style:italic;"},
            { "span.k", "Keyword", "font-weight:bold;"},
            { "span.wj", "Words of Jesus", "color:red;"},
            { "span.vp", "Published Verse Number", "color:VerseNumberColor; font-size:80%;"},
            { "span.em", "Emphasis", "font-style:italic;"},
            { "span.bd", "Bold", "font-weight:bold;"},
            { "span.it", "Italic", "font-style:italic;"},
            { "span.bdit", "Bold Italic", "font-weight:bold; font-style:italic;"},
            { "span.ul", "Underline", "text-decoration:underline;"},
            { "span.sc", "Small Caps", "font-variant:small-caps;"},
            { "span.no", "Normal Text", "font-style:normal; font-weight:normal; " +
                    "font-variant:normal;"},
            { "span.fr", "Footnote Reference", "font-weight:bold;"},
            { "span.fk", "Footnote Keyword", "font-weight:bold;"},
            { "span.fq", "Footnote Translation Quotation", "font-style:italic;"},
            { "span.fqa", "Footnote Alternative Translation", "font-style:italic;"},
            { "span.xo", "Cross Reference Origin", "font-weight:bold;"},
            { "span.xk", "Cross Reference Keyword", "font-weight:bold;"},
            { "span.glossary", "", ""},
            { "span.footnote", "", "color:navy;"},

            { "div.s", "Section Heading 1", "text-align:center; padding-top:30px; " +
                    "padding-bottom:2px;"},
            { "div.s2", "Section Heading 2", "text-align:center; padding-top:20px; " +
                    "padding-bottom:2px;"},
            { "div.ms", "Major Section", "text-align:center; padding-top:30px; " +
                    "padding-bottom:8px;"},
            { "div.r", "Parallel Passage Reference", "text-align:center; padding-bottom:2px;"},
            { "div.sr", "Section Reference Range", "text-align:center; padding-bottom:2px;"},
            { "div.mr", "Major Section Reference", "text-align:center;"},
            { "div.d", "Descriptive Title", "text-align:center;"},
            { "div.sp", "Speaker Identification", "padding-top:6px;"},
            { "div.lit", "Liturgical Note", "text-align:right;"},

            { "div.mt", "Major Title 1", "text-align:center;"},
            { "div.mt2", "Major Title 2", "text-align:center;"},
            { "div.mt3", "Major Title 3", "text-align:center;"},
            { "div.p", "Normal Paragraph", "padding-left:0%; padding-right:0%; " +
                    "padding-top:12px; text-indent:3%;"},
            { "div.m", "Flush Margin Paragraph", "padding-left:0%; padding-right:0%; " +
                    "padding-top:12px; text-indent:0;"},
            { "div.pc", "Centred Paragraph", "padding-left:0%; padding-right:0%; " +
                    "padding-top:12px; text-indent:0; text-align:center;"},
            { "div.pmo", "Embedded Text Opening", "padding-left:5%; padding-right:5%; " +
                    "padding-top:12px; text-indent:0;"},
            { "div.pm", "Embedded Text Paragraph", "padding-left:5%; padding-right:5%; " +
                    "padding-top:12px; text-indent:0;"},
            { "div.pmc", "Embedded Text Closing", "padding-left:5%; padding-right:5%; " +
                    "padding-top:12px; text-indent:0;"},
            { "div.pmr", "Embedded Text Refrain", "padding-left:0%; padding-right:0%; " +
                    "padding-top:6px; text-indent:0; text-align:right;"},
            { "div.pr", "Right-Aligned Paragraph", "padding-left:0%; padding-right:0%; " +
                    "padding-top:12px; text-indent:0; text-align:right;"},

            { "div.q", "Poetry Line 1", "padding-left:20%; padding-right:2%; text-indent:-15%;"},
            { "div.q-v", "Poetry Line 1 (1-digit verse num)", "padding-left:20%; padding-right:2%; text-indent:-18%;"},
            { "div.q-vv", "Poetry Line 1 (2-digit verse num)", "padding-left:20%; padding-right:2%; text-indent:-19%;"},

            { "div.q2", "Poetry Line 2", "padding-left:20%; padding-right:2%; text-indent:-8%;"},
            { "div.q2-v", "Poetry Line 2 (1-digit verse num)", "padding-left:20%; padding-right:2%; text-indent:-11%;"},
            { "div.q2-vv", "Poetry Line 2 (2-digit verse num)", "padding-left:20%; padding-right:2%; text-indent:-13%;"},

            { "div.q3", "Poetry Line 3", "padding-left:20%; padding-right:2%; text-indent:-5%;"},
            { "div.q3-v", "Poetry Line 3 (1-digit verse num)", "padding-left:20%; padding-right:2%; text-indent:-8%;"},
            { "div.q3-vv", "Poetry Line 3 (2-digit verse num)", "padding-left:20%; padding-right:2%; text-indent:-10%;"},

            { "div.q4", "Poetry Line 4", "padding-left:20%; padding-right:2%; text-indent:-2%;"},
            { "div.q4-v", "Poetry Line 4 (1-digit verse num)", "padding-left:20%; padding-right:2%; text-indent:-5%;"},
            { "div.q4-vv", "Poetry Line 4 (2-digit verse num)", "padding-left:20%; padding-right:2%; text-indent:-7%;"},

            { "div.qc", "Poetry Line Centred", "text-align:center;"},
            { "div.qr", "Poetry Line Right", "text-align:right;"},
            { "div.qa", "Acrostic Heading", "text-align:center;"},
            { "div.qm", "Embedded Text Poetic Line", "padding-left:20%; padding-right:2%; text-indent:-8%;"},
            { "div.qm2", "Embedded Text Poetic Line 2", "padding-left:20%; padding-right:2%; text-indent:-5%;"},

            { "div.li", "List Item 1", "padding-left:20%; text-indent:-15%;"},
            { "div.li-v", "List Item 1 (1-digit verse num)", "padding-left:20%; text-indent:-18%;"},
            { "div.li-vv", "List Item 1 (2-digit verse num)", "padding-left:20%; text-indent:-19%;"},

            { "div.li2", "List Item 2", "padding-left:20%; text-indent:-8%;"},
            { "div.li2-v", "List Item 2 (1-digit verse num)", "padding-left:20%; text-indent:-11%;"},
            { "div.li2-vv", "List Item 2 (2-digit verse num)", "padding-left:20%; text-indent:-13%;"},

            { "div.li3", "List Item 3", "padding-left:12%;"},

            { "div.top-spacing", "Spacing at top of list or poetry", "padding-top:12px;"},

            { "div.b", "Blank Line", "padding-top:0px; line-height:60%;"},

            { "div.block1", "Verse Block 1", "background-color:VerseBlock1Color; padding-top:8px; " +
                    "padding-bottom:8px; padding-left:4%; padding-right:4%;"},
            { "div.block2", "Verse Block 2", "background-color:VerseBlock2Color; padding-top:8px; " +
                    "padding-bottom:8px; padding-left:4%; padding-right:4%;"},

            { "div.image", "Image", "text-align:center; padding-top:10px;"},
            { "div.caption", "Image Caption", "text-align:center; padding-top:6px;"},
            { "span.caption", "Image Caption", "font-style:italic; font-size:90%;"},

            //  Introduction Content

            { "span.is", "Intro Section Heading", "color:TitlesColor; font-weight:bold; font-size:110%;"},
            { "span.imt", "Intro Major Title", "color:TitlesColor; font-weight:bold; font-size:130%;"},
            { "span.iot", "Intro Outline Title", "color:TitlesColor; font-weight:bold;"},
            { "span.ior", "Intro Outline Reference", "font-style:italic;"},

            { "div.imt", "Intro Major Title 1", "text-align:center;"},
            { "div.imt2", "Intro Major Title 2", "text-align:center;"},

            { "div.iot", "Intro Outline Title", "text-align:left;"},
            { "div.io", "Intro Outline Entry 1", "padding-left:4%;"},
            { "div.io2", "Intro Outline Entry 2", "padding-left:6%;"},
            { "div.io3", "Intro Outline Entry 3", "padding-left:8%;"},

            { "div.is", "Intro Section Heading", "text-align:center; padding-top:30px; " +
                    "padding-bottom:2px;" },
            { "div.is2", "Intro Section Heading 2", "text-align:center; padding-top:20px; " +
                    "padding-bottom:2px;" },

            { "div.ip", "Intro Paragraph", "padding-top:12px; text-indent:3%;"},
            { "div.ipr", "Intro Right-Aligned Paragraph", "padding-top:12px; text-align:right;"},

            { "div.im", "Intro Flush Margin", "padding-top:12px; text-indent:0;"},

            { "div.ili", "Intro List Item", "padding-top:8px; padding-left:5%;"},
            { "div.iq", "Intro Poetic Line", "padding-left:5%; padding-top:12px; padding-right:2%;"},

            // Table Content

            { "table", "Table", "font-size:90%;"},

            { "td.th1", "Table Heading 1", "text-align:left; font-style:italic;"},
            { "td.th2", "Table Heading 2", "text-align:left; font-style:italic;"},
            { "td.th3", "Table Heading 3", "text-align:left; font-style:italic;"},
            { "td.th4", "Table Heading 4", "text-align:left; font-style:italic;"},
            { "td.th5", "Table Heading 5", "text-align:left; font-style:italic;"},
            { "td.th6", "Table Heading 6", "text-align:left; font-style:italic;"},

            { "td.thr1", "Table Heading 1 Right Aligned", "text-align:right; font-style:italic;"},
            { "td.thr2", "Table Heading 2 Right Aligned", "text-align:right; font-style:italic;"},
            { "td.thr3", "Table Heading 3 Right Aligned", "text-align:right; font-style:italic;"},
            { "td.thr4", "Table Heading 4 Right Aligned", "text-align:right; font-style:italic;"},
            { "td.thr5", "Table Heading 5 Right Aligned", "text-align:right; font-style:italic;"},
            { "td.thr6", "Table Heading 6 Right Aligned", "text-align:right; font-style:italic;"},

            { "td.tc1", "Table Cell 1", "text-align:left;"},
            { "td.tc2", "Table Cell 2", "text-align:left;"},
            { "td.tc3", "Table Cell 3", "text-align:left;"},
            { "td.tc4", "Table Cell 4", "text-align:left;"},
            { "td.tc5", "Table Cell 5", "text-align:left;"},
            { "td.tc6", "Table Cell 6", "text-align:left;"},

            { "td.tcr1", "Table Cell 1 Right Aligned", "text-align:right;"},
            { "td.tcr2", "Table Cell 2 Right Aligned", "text-align:right;"},
            { "td.tcr3", "Table Cell 3 Right Aligned", "text-align:right;"},
            { "td.tcr4", "Table Cell 4 Right Aligned", "text-align:right;"},
            { "td.tcr5", "Table Cell 5 Right Aligned", "text-align:right;"},
            { "td.tcr6", "Table Cell 6 Right Aligned", "text-align:right;"},

            { "div.footer", "Footer Box", "margin-top:1.5em; padding-top:12px; padding-bottom:12px;" +
                    " padding-left:12px; padding-right:12px; background-color:FooterBackgroundColor;"},
            { "span.footer", "Footer Text", "font-size:80%;"},
            { "span.ref", "Reference Title", "color:TitlesColor; font-weight:bold; font-size:90%;"},
            { "span.reflink", "Reference Link", "white-space:nowrap;"},

            { "div.lang2", "", "direction:ltr; padding-top:12px; "},
            { "div.lang2 + div.lang2", "", "padding-top:0; "},
            { "span.lang2", "", "font-family:font2; font-size:14px; line-height:1em; "}
    };

    /**
     * Registers every default row in table order and marks each resulting style active, including
     * rows with empty declarations. Nothing is cleared first. Calling this on a catalog that
     * already holds these selectors sends each selector to parseStyle again. settings and its
     * catalog must be non-null, or a NullPointerException is thrown on the first row.
     */
    public static void apply(ScriptureSettings settings) {
        // Index i runs from 0 to styleRules.length - 1, so each call sends every row once, in the
        // order listed, and getCatalog() is fetched again on each pass. A row with fewer than
        // three strings would throw ArrayIndexOutOfBoundsException here. An exception from
        // parseStyle, or a null result meeting setEnabled, ends the loop part way through. In that
        // case the earlier rows are already registered and the later ones are not.
        for (int i = 0; i < styleRules.length; i++) {
            // parseStyle must return the style object, because setEnabled(true) is chained on its
            // result. Activating each style here means a default cannot stay inactive after
            // apply().
            settings.getCatalog().parseStyle(styleRules[i][0], styleRules[i][1], styleRules[i][2]).setEnabled(true);
        }
    }
}
