package unnamed;

/**
 * JSON body of StrategyApi.postToUrl; nothing in the app builds one yet.
 */
public class PostBody {
}
