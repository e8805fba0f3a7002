package cn.norvavio.moffice.main.push.find;

/**
 * The pad's find page, which the pad home opens for a find push (PushFindHelper): the find web
 * page of PushFindWebActivity.
 */
public class PushPadFindWebActivity extends PushFindWebActivity {
}
