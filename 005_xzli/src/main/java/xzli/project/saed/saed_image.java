package xzli.project.saed;

/** The experimental pattern under SAED's simulation: the same image class as SAKI's. */
public class saed_image extends saki_image
{
}
