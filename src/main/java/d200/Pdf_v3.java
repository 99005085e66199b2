package d200;

/**
 * generare pdf pentru declaratia 200, versiunea P4.0.0 (anul 2016 si urmatorii): formularul 2016
 * se deseneaza ca cel din 2015 (Pdf_v2)
 */
public class Pdf_v3 extends Pdf_v2
{
}
