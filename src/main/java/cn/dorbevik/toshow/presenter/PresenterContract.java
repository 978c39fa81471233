package cn.dorbevik.toshow.presenter;

/**
 * Contract that adds nothing to ListView3; implementers supply ListView3's methods.
 */
public interface PresenterContract extends ListView3 {

}
