// Stands in for the.hanlper.base's BasePresenter (library not served by any registry): the presenter type
// that screens return from getPresenter(); no screen in this app has one.
package the.hanlper.base.base.presenter;

public class BasePresenter {
}
