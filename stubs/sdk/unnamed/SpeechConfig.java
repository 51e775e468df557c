// Stand-in for the iFlytek speech SDK's engine configuration (SpeechConfig, which the first
// commit's speech files name in package unnamed); no registry serves the SDK and nothing is read
// from it.
package unnamed;

public class SpeechConfig {
}
