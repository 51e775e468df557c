package unnamed;

/**
 * JSON body of a post to a statistics URL (StrategyApi.postToUrl).
 */
public class PostBody {
}
