package cn.garretix.sightplus.ResponseModel;

/**
 *  Get comments
 */
public class GetCmts {
}
